/*
 * Keeps the typedefs declared under one model element in a list that is created on first use. Each
 * accepted or removed typedef is mirrored into the element's Env derived-type registry, so name
 * lookups through the Env see the same set. addTypedef rejects null, a name already in the list,
 * or a name the Env already resolves. It registers the typedef in the Env only when that Env has a
 * parent element. Removal drops the Env entry before the list entry, and validate reports Env-wide
 * name conflicts before merging each typedef's own validator.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.TypedefContainer;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * <p>
 * <code>TypedefContainer</code> interface implementation.
 * </p>
 * 
 */
public class TypeDefSupportImpl implements TypedefContainer
{
    
    /**
     * Owner whose Env receives derived-type registrations and whose sub-Env hosts newly created
     * typedefs; it is never null after construction.
     */
    private ModelElement parent;
    
    /**
     * Stays null until the first addTypedef call; every reader treats null the same as an empty
     * list.
     */
    private ArrayList<Typedef> typedefs;
    
    public TypeDefSupportImpl(ModelElement parent)
            throws ModelException
    {
        // A parent is required because creating, adding, removing and validating all reach the Env
        // through it.
        if (null == parent)
        {
            throw new ModelException(ErrTag.ERROR, null,"empty parent node");
        }
        this.parent = parent;
    }

    @Override
    public Typedef createTypedef(String name)
    {
        if (null == name)
        {
            return null;
        }
        try
        {
            // The typedef is built in a fresh sub-Env of the parent but is not added here, so
            // callers must pass it to addTypedef to make it visible. Any factory exception is
            // printed and turned into a null result.
            return (Typedef) ModelFactory.getModelInstance(parent.newSubEnv(),YangKeyword.TYPEDEF.getKeyword(),name);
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
    public boolean addTypedef(Typedef def)
    {
        if(null == def)
        {
            return false;
        }
        // The list is created before the duplicate checks, so a rejected typedef can still leave
        // an empty list behind, which every reader treats like null.
        if (null == typedefs)
        {
            typedefs = new ArrayList<Typedef>(1);
        }
        if (null != getTypedef(def.getName()))
        {
            return false;
        }
        // Also rejects a name the Env already resolves as a derived type, even when this list
        // holds no entry for it.
        if(null != parent.getEnv().getDerivedType(def.getName()))
        {
            return false;
        }
        typedefs.add(def);
        // Reads the Env's parent element; the typedef is registered in the Env only when that
        // parent exists, otherwise it lives in this list alone.
        ModelElement parent = this.parent.getEnv().getParent();
        if(null != parent)
        {
            Env env = this.parent.getEnv();
            if(null != env)
            {
                env.addDerivedType(def);
            }
        }
        return true;
    }

    @Override
    public Typedef getTypedef(int index)
    {
        if (null == typedefs)
        {
            return null;
        }
        // Callers must pass a non-negative index; an index at or past the end yields null instead
        // of an exception.
        if (index >= typedefs.size())
        {
            return null;
        }
        return typedefs.get(index);
    }

    @Override
    public Typedef getTypedef(String defName)
    {
        if (null == typedefs)
        {
            return null;
        }
        Typedef def;
        int size = typedefs.size();
        if (size <= 0)
        {
            return null;
        }
        // Linear scan that returns the first typedef with an equal name; null entries are skipped,
        // and a null defName matches nothing.
        for (int i = 0; i < size; i++)
        {
            def = typedefs.get(i);
            if (null != def)
            {
                if (def.getName().equals(defName))
                {
                    return def;
                }
            }
        }
        return null;
    }

    @Override
    public Typedef removeTypedef(int index)
    {
        if (null == typedefs)
        {
            return null;
        }
        if (index >= typedefs.size())
        {
            return null;
        }
        Typedef def = getTypedef(index);
        if(null == def)
        {
            return null;
        }
        // The Env entry is dropped by name before the list entry, so later Env lookups no longer
        // resolve the removed typedef.
        this.parent.getEnv().removeDerivedType(def.getName());
        return typedefs.remove(index);
    }

    @Override
    public Typedef removeTypedef(String defName)
    {
        if (null == typedefs)
        {
            return null;
        }
        Typedef def;
        int size = typedefs.size();
        if (size <= 0)
        {
            return null;
        }
        for (int i = 0; i < size; i++)
        {
            def = typedefs.get(i);
            if (null != def)
            {
                if (def.getName().equals(defName))
                {
                    // Only the first typedef with that name is removed, first from the Env and
                    // then from the list.
                    this.parent.getEnv().removeDerivedType(def.getName());
                    return typedefs.remove(i);
                }
            }
        }
        return null;
    }

    @Override
    public int getTypedefsNumber()
    {
        if (null == typedefs)
        {
            return 0;
        }
        return typedefs.size();
    }
    
    public Validator validate(ModelElement parentElement)
    {
        Validator validator = new Validator();
        // A null parent or an empty container yields null rather than an empty validator, so
        // callers must check for null before merging the result.
        if (null == parentElement)
        {
            return null;
        }
        if (getTypedefsNumber() <= 0)
        {
            return null;
        }
        
        // The conflict check covers every derived type the Env holds, not only this list, and the
        // message is attached to parentElement.
        if(ModelUtil.hasNameConflicts(this.parent.getEnv()
                .getDerivedTypes()))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(parentElement,ErrTag.ERROR,"typedef",
                                    ErrorCode.CONFLICT_NAME));
        }
        
        for (int i = 0; i < getTypedefsNumber(); i++)
        {
            // Null entries are skipped; each remaining typedef validates itself, and its messages
            // and validity are merged in list order.
            if(null == getTypedef(i))
            {
                continue;
            }
            Typedef in = getTypedef(i);
            Validator inv = in.validate();
            validator.copy(inv);
        }
        
        return validator;
    }
}
