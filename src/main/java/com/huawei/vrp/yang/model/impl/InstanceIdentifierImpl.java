package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.model.BuiltinType;
import com.huawei.vrp.yang.model.InstanceIdentifier;
import com.huawei.vrp.yang.model.util.Env;

/**
 * Instance-identifier type that stores its require-instance flag.
 */
public class InstanceIdentifierImpl extends TypeImpl implements InstanceIdentifier
{
    // require-instance defaults to true when the statement is absent (RFC 7950 9.13.2).
    private boolean requireInstance = true;

    public InstanceIdentifierImpl(Env env, BuiltinType builtinType, String name)
    {
        super(env, builtinType, name);
    }

    @Override
    public boolean getRequireInstance()
    {
        return requireInstance;
    }

    @Override
    public boolean setRequireInstance(boolean requireInstance)
    {
        // Both values are valid, so the flag is always stored and true is returned.
        this.requireInstance = requireInstance;
        return true;
    }
}
