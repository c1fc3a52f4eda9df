/*
 * Models a YANG belongs-to statement: the name comes from ModelElementImpl and the prefix is
 * stored here. The keyword is fixed and update does nothing. validate requires a prefix that is
 * present and free of characters flagged by Unicode.containChinese, then merges the superclass
 * result.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Unicode;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.BelongsTo;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

public class BelongsToImpl extends ModelElementImpl implements BelongsTo
{

    private String prefix;

    public BelongsToImpl()
    {
        super();
    }

    public BelongsToImpl(Env env, String name) throws ModelException
    {
        super(env, name);
    }

    @Override
    public String getKeyword()
    {
        return YangKeyword.BELONGSTO.getKeyword();
    }

    @Override
    public boolean setKeyword(String keyword)
    {
        // The keyword is fixed by getKeyword, so any argument is accepted and ignored.
        return true;
    }

    @Override
    public String getPrefix()
    {
        return prefix;
    }

    @Override
    public void setPrefix(String prefix)
    {
        // The prefix is not checked when set; a missing or invalid prefix shows up only in
        // validate.
        this.prefix = prefix;
    }

    @Override
    public void update()
    {
    }

    @Override
    public Validator validate()
    {
        Validator validator = new Validator();

        // A missing prefix, as judged by ModelUtil.isNullString, gives MANDATORY_MISSING. A
        // present prefix containing flagged characters gives INVALID_CHARACTER.
        if (!ModelUtil.isNullString(getPrefix()))
        {
            if (Unicode.containChinese(getPrefix()))
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR, "prefix",
                        ErrorCode.INVALID_CHARACTER));
            }
        }
        else
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, "prefix",
                    ErrorCode.MANDATORY_MISSING));
        }

        // Base element checks are merged after the prefix checks.
        Validator sValidator = super.validate();

        validator.copy(sValidator);

        return validator;
    }
}
