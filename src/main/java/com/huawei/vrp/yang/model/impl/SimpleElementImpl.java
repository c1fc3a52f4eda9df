package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.SimpleElement;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

/**
 * SimpleElement implementation, as the base class for all simple statements that
 * are solely containing keyword
 * <p>
 *
 */
public class SimpleElementImpl extends ModelElementImpl implements SimpleElement {
    /**
     * keyword name
     */
    private String keyword;

    /**
     * constructor for construct a SimpleElementImpl.
     *
     * @param env
     *            Env
     * @param keyword
     *            statement keyword name
     * @param name
     *            statement name
     * @throws ModelException
     */
    public SimpleElementImpl(Env env, String keyword, String name) throws ModelException {
        super(env, name);
        // The keyword is stored unchecked. validate reports it when it is missing.
        this.keyword = keyword;
    }

    @Override
    public boolean checkName(String name) {
        if (ModelUtil.isNullString(name)) {
            return false;
        }

        return true;
    }

    @Override
    public Validator validate() {
        Validator validator = new Validator();

        if (ModelUtil.isNullString(keyword)) {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, "no keyword."));
        }

        Validator sValidator = super.validate();
        validator.copy(sValidator);

        return validator;
    }

    @Override
    public void update() {
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public boolean setKeyword(String keyword) {
        // Accepts any value, including null, and always returns true. validate is where an empty
        // keyword is reported.
        this.keyword = keyword;
        return true;
    }

}
