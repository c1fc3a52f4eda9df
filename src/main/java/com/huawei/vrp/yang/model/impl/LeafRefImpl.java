/*
 * Models a YANG leafref type holding a path string. setPath stores a path only when checkPath
 * accepts it: the path must not be null and the type must not be derived. validate checks a
 * non-null path with checkPathExpress, then merges TypeImpl's validation result.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.BuiltinType;
import com.huawei.vrp.yang.model.LeafRef;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

public class LeafRefImpl extends TypeImpl implements LeafRef
{
    private String path;

    public LeafRefImpl()
    {
        super();
    }

    public LeafRefImpl(Env env, BuiltinType builtinType, String name)
    {
        super(env, builtinType, name);
    }

    public LeafRefImpl(Env env, BuiltinType builtinType)
    {
        super(env, builtinType);
    }

    @Override
    public String getPath()
    {
        return path;
    }

    @Override
    public boolean setPath(String path)
    {
        // A rejected path, either null or set on a derived type, leaves the previously stored path
        // unchanged.
        if (!this.checkPath(path))
        {
            return false;
        }
        else
        {
            this.path = path;
        }
        return true;
    }

    public boolean parseAbsolutePath(String path)
    {
        return false;
    }

    public boolean checkPathExpress(String path)
    {
        if (null == path)
        {
            return false;
        }
        
        return true;
    }

    @Override
    public boolean checkPath(String path)
    {
        if (null == path)
        {
            return false;
        }

        // a derived type may not redefine the path
        if(this.isDerivedType())
        {
            return false;
        }
        
        return true;
    }

    
    @Override
    public Validator validate()
    {
        Validator validator = new Validator();
        // Only a path that was actually set is checked; an unset path adds no message here.
        if (null != path)
        {
            if (!checkPathExpress(path))
            {
                validator.addMsg(new Message(this, ErrTag.ERROR,
                        "invalid path:" + path + " it should be 'path-arg'"));
            }
        }
        // The base type's result is merged after the path message.
        Validator sValidator = super.validate();
        validator.copy(sValidator);
        return validator;
    }

    
}
