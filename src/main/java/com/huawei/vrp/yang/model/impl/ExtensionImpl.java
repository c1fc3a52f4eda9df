/*
 * Represents an extension statement with an optional argument. Its keyword is always EXTENSION,
 * and setKeyword ignores its input. validate first validates the argument, if there is one, and
 * then merges the description, reference and inherited checks from EntityImpl.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Argument;
import com.huawei.vrp.yang.model.Extension;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Validator;

public class ExtensionImpl extends EntityImpl implements Extension {

    private Argument argument;
    
    public ExtensionImpl()
    {
    	
    }

    public ExtensionImpl(Env env, String name) throws ModelException {
        super(env, name);
    }

    @Override
    /**
     * 实体类的keyword是固定的
     */
    public String getKeyword() {
        return YangKeyword.EXTENSION.getKeyword();
    }

    /**
     * 修改keyword无意义，直接放回true
     * @param keyword 无用参数
     * @return 无用返回值
     */
    @Override
    public boolean setKeyword(String keyword) {
        return true;
    }

    @Override
    public Argument getArgument() {
        return argument;
    }

    @Override
    public void setArgument(Argument argument) {
        this.argument = argument;
    }

    @Override
    public void update() {
    }

    @Override
    public Validator validate() {
        Validator validator = new Validator();

        // The argument is validated first, so its messages come before the inherited ones in the
        // merged result.
        if (null != getArgument()) {
            Argument in = getArgument();
            Validator inv = in.validate();
            validator.copy(inv);
        }

        Validator sValidator = super.validate();
        validator.copy(sValidator);

        return validator;
    }

}
