/*
 * Models a typedef: a named wrapper around one Type plus optional units and a default value. The
 * default is checked through the type's checkValue both when it is set and during validate, so the
 * type must be set before any non-null default. createType only builds a type in a sub-Env, and
 * the type is attached through setType. validate requires a valid name and a type, merges the
 * type's own checks, and rejects any default on an empty type. It then merges the inherited entity
 * checks.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.BuiltinType;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

/**
 * <p>
 * <code>TypeDef</code> interface implementation.
 * </p>
 * 
 */
public class TypedefImpl extends EntityImpl implements Typedef
{
    private Type type;

    private String units;

    private String defaultValue;
    
    public TypedefImpl()
    {

    }
    
    public TypedefImpl(Env env, String name) throws ModelException
    {
        super(env, name);
    }

    public TypedefImpl(Env env, String name, Type type)
    {
        // Stores env, name and type directly; the type may be null, in which case only validate
        // reports it.
        setEnv(env);
        setName(name);
        this.type = type;
    }
    
    @Override
    public Type createType(String name)
    {
        try
        {
            // The new type lives in a fresh sub-Env of this typedef and is not stored; any factory
            // exception is printed and gives null.
            return (Type) ModelFactory.getModelInstance(newSubEnv(),YangKeyword.TYPE.getKeyword(),name);
        } catch (InstantiationException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (ModelException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Type getType()
    {
        return type;
    }

    @Override
    public boolean setType(Type type)
    {
        // Any value, including null, is accepted; a stored default is not rechecked against the
        // new type until validate runs.
        this.type = type;
        return true;
    }

    @Override
    public String getUnits()
    {
        return units;
    }

    @Override
    public void setUnits(String units)
    {
        this.units = units;
    }

    @Override
    public String getDefaultValue()
    {
        return defaultValue;
    }
    
    @Override
    public boolean setDefaultValue(String defaultValue)
    {
        if(null == defaultValue)
        {
            // Clearing the default always succeeds and needs no type.
            this.defaultValue = null;
            return true;
        }
        if(!checkDefaultValue(defaultValue))
        {
            // An invalid default leaves the previous value in place; for example, "yes" on a
            // boolean type is refused.
            return false;
        }
        this.defaultValue = defaultValue;
        return true;
    }
    
    private boolean checkDefaultValue(String value)
    {
        // Delegates to the type, so getType() must be non-null whenever a non-null value reaches
        // this check.
        return getType().checkValue(value);
    }
    
    @Override
    public Validator validate()
    {
        Validator validator = new Validator();
        if (ModelUtil.isNullString(getName())
                || !checkName(getName()))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this,ErrTag.ERROR,
                    ErrorCode.COMMON_INVALIDNAME));
        }
        if (null == type)
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this,ErrTag.ERROR,
                    "type is mandatory."));
        }
        else
        {
            // Validate type.
            Validator tValidator = type.validate();
            validator.copy(tValidator);
        }

        if (null != type && !ModelUtil.isNullString(defaultValue))
        {
            // Both default checks need a type. A default on an empty type is reported here and is
            // also passed to checkValue, so a single default can add two messages.
            if(getType().getBase() == BuiltinType.EMPTY)
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(this,ErrTag.ERROR,"empty type must have no default value."));
            }
            if(!checkDefaultValue(defaultValue))
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(this,ErrTag.ERROR,ErrorCode.INVALID_DEFAULTVALUE));
            }
            
        }

        // Validate super.

        Validator sValidator = super.validate();
        validator.copy(sValidator);

        return validator;
    }

    @Override
    public void update()
    {

    }

    @Override
    public String getKeyword()
    {
        return YangKeyword.TYPEDEF.getKeyword();
    }

    @Override
    public boolean setKeyword(String keyword)
    {
        //Nothing to do
        return true;
    }
}
