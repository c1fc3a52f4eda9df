package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Argument;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.util.Env;

/**
 * Model of the argument statement of an extension. The name is the argument name; yin-element
 * starts as false, the YANG default.
 */
public class ArgumentImpl extends ModelElementImpl implements Argument
{

    private boolean yinElement;

    public ArgumentImpl(Env env, String name) throws ModelException
    {
        super(env, name);
    }

    @Override
    public String getKeyword()
    {
        return YangKeyword.ARGUMENT.getKeyword();
    }

    @Override
    public boolean setKeyword(String keyword)
    {
        // The keyword is fixed to argument; the argument is ignored.
        return true;
    }

    @Override
    public boolean isYinElement()
    {
        return yinElement;
    }

    @Override
    public void setYinElement(boolean yinElement)
    {
        this.yinElement = yinElement;
    }

    @Override
    public void update()
    {
    }
}
