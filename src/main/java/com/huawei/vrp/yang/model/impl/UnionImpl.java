/*
 * Models a union type whose member types are kept in a list created on first use. Members are
 * built with createType, which resolves names through TypeImpl.create, and are stored only through
 * addType, which refuses null, empty and leafref members. Lookup and removal work by index or by
 * the first matching name and do not touch the Env. validate checks the member count and the
 * members only for a union that is not derived, then merges the checks inherited from TypeImpl.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.BuiltinType;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.Union;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * <p>
 * <code>Union</code> interface implementation.
 * </p>
 * 
 */
public class UnionImpl extends TypeImpl implements Union
{

    /**
     * Stays null until the first accepted addType; only addType adds entries, so no entry is ever
     * null.
     */
    private ArrayList<Type> types;

    public UnionImpl()
    {
    }

    public UnionImpl(Env env, BuiltinType base)
    {
        super(env, base);
    }
    
    public UnionImpl(Env env, BuiltinType base, String name)
    {
        super(env, base, name);
    }

    @Override
    public int getTypesNumber()
    {
        if (null == types)
        {
            return 0;
        }

        return types.size();
    }

    @Override
    public Type createType(String name)
    {
        // Builds a member in a fresh sub-Env without adding it; a name that cannot be resolved
        // gives null, which addType then refuses.
        return TypeImpl.create(newSubEnv(), name);
    }

    @Override
    public boolean addType(Type type)
    {
        if (null == type)
        {
            return false;
        }
        // union cannot contain empty and leafref type
        if (type.getBase() == BuiltinType.EMPTY || type.getBase() == BuiltinType.LEAFREF)
        {
            return false;
        }
        if (null == this.types)
        {
            this.types = new ArrayList<Type>(1);
        }
        return this.types.add(type);
    }

    @Override
    public Type getType(int index)
    {
        if (null == this.types)
        {
            return null;
        }
        // Callers must pass a non-negative index; an index at or past the end yields null.
        if (this.types.size() <= index)
        {
            return null;
        }
        return this.types.get(index);
    }

    @Override
    public Type getType(String name)
    {
        if (null == this.types)
        {
            return null;
        }
        Type type;
        int size = getTypesNumber();
        // Returns the first member whose name equals name; addType allows duplicate names, so
        // later duplicates are reachable only by index.
        for (int i = 0; i < size; i++)
        {
            type = types.get(i);
            if (null != type)
            {
                if (type.getName().equals(name))
                {
                    return type;
                }
            }
        }
        return null;
    }

    @Override
    public Type removeType(int index)
    {
        if (null == types)
        {
            return null;
        }
        if (types.size() <= index)
        {
            return null;
        }
        return types.remove(index);
    }

    @Override
    public Type removeType(String name)
    {
        if (null == types)
        {
            return null;
        }
        Type type;
        int size = getTypesNumber();
        for (int i = 0; i < size; i++)
        {
            type = types.get(i);
            if (null != type)
            {
                if (type.getName().equals(name))
                {
                    // Removes only the first matching member.
                    return types.remove(i);
                }
            }
        }
        return null;
    }

    @Override
    public Validator validate()
    {
        Validator validator = new Validator();

        if (!isDerivedType)
        {
            // Member types are only validated for a non-derived union.
            
            if (null == types)
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(this,ErrTag.ERROR,
                        "At least one type is expected."));
            }

            int size = getTypesNumber();
            // A null list is reported above, so only an emptied list is reported here.
            if (null != types && 0 == size)
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(this,ErrTag.ERROR,
                        "At least one type is expected."));
            }
            else if (1 == size)
            {
                // A single member adds only a warning and leaves the validator valid.
                validator.addMsg(new Message(this,ErrTag.WARNING,
                        "At least two types are expected."));
            }

            for (int i = 0; i < size; i++)
            {
                // Entries are never null because addType filters them out, so each member
                // validates itself directly.
                Type type = getType(i);
                Validator typeValidator = type.validate();
                validator.copy(typeValidator);
            }
        }

        // TypeImpl's name rule applies here too, so a non-derived union must be named exactly by
        // the union builtin keyword.
        Validator sValidator = super.validate();
        validator.copy(sValidator);

        return validator;
    }

}
