/*
 * Keeps the groupings declared directly under one parent element and mirrors each one into the
 * parent's Env, so adds and removes update both a local list and that shared registry. addGrouping
 * refuses a name already present locally or in the Env, and undoes its local add if the Env
 * refuses. Both remove methods drop the Env entry before the local one. createGrouping only builds
 * an instance in the parent's sub-environment, and the instance is stored once addGrouping is
 * called. validate checks every grouping in the Env for name clashes, then validates each local
 * grouping.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.GroupingDefContainer;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class GroupingSupportImpl implements GroupingDefContainer
{
    /**
     * Owner whose Env holds the shared grouping registry and whose newSubEnv is used for new
     * groupings.
     */
    private ModelElement parent;

    /**
     * Local groupings, created on the first addGrouping; null is treated as empty.
     */
    private ArrayList<Grouping> groupings;

    public GroupingSupportImpl(ModelElement parent) throws ModelException
    {
        if (null == parent)
            throw new ModelException(ErrTag.ERROR, null, "empty parent node");

        this.parent = parent;
    }

    public int getGroupingsNumber()
    {
        if (null == groupings)
            return 0;

        return groupings.size();
    }

    public Grouping createGrouping(String name)
    {
        if (null == name)
            return null;

        try
        {
            return (Grouping) ModelFactory.getModelInstance(
                    parent.newSubEnv(), YangKeyword.GROUPING.getKeyword(),
                    name);
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ModelException e)
        {
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * Example: if another parent already registered g1 in the same Env, adding a grouping named g1
     * here returns false and nothing is stored in either place.
     */
    public boolean addGrouping(Grouping grouping)
    {
        if (null == grouping)
            return false;
        
        if (null == groupings)
            groupings = new ArrayList<Grouping>(1);
        
        if (null != this.getGrouping(grouping.getName()))
            return false;
        
        if (null != parent.getEnv().getGrouping(grouping.getName()))
            return false;
        
        if (!groupings.add(grouping))
            return false;
        
        // If the Env rejects the grouping, the local copy added just above is removed again, so
        // the two stores stay in step.
        if (!parent.getEnv().addGrouping(grouping))
        {
            this.removeGrouping(grouping.getName());
            return false;
        }

        return true;
    }
    
    public Grouping getGrouping(int index)
    {
        if (null == groupings)
            return null;
        
        // A negative index is not caught here and makes ArrayList.get throw.
        if (index >= groupings.size())
            return null;
        
        return groupings.get(index);
    }
    
    public Grouping getGrouping(String name)
    {
        if (null == groupings)
            return null;
        
        int size = groupings.size();
        if (size <= 0)
            return null;
        
        for (int i = 0; i < size; i++)
        {
            Grouping grouping = groupings.get(i);
            
            if (null != grouping)
            {
                if (grouping.getName().equals(name))
                    return grouping;
            }
        }

        return null;
    }
    
    public Grouping removeGrouping(int index)
    {
        if (null == groupings)
            return null;

        if (index >= groupings.size())
            return null;
        
        Grouping g = groupings.get(index);
        if (null != g)
        {
            // The Env entry is dropped by name before the local removal.
            parent.getEnv().removeGrouping(g.getName());
        }
        
        return groupings.remove(index);
    }
    
    public Grouping removeGrouping(String name)
    {
        if (null == groupings)
            return null;
        
        for (int i = 0; i < groupings.size(); i++)
        {
            Grouping grouping = groupings.get(i);

            if (null != grouping)
            {
                if (grouping.getName().equals(name))
                {
                    parent.getEnv().removeGrouping(grouping.getName());
                    
                    return groupings.remove(i);
                }
            }
        }
        
        return null;
    }
    
    /**
     * Returns null when parentElement is null or no groupings are held; otherwise the result is a
     * validator with merged messages.
     */
    public Validator validate(ModelElement parentElement)
    {
        Validator validator = new Validator();

        if (null == parentElement)
            return null;
        
        if (this.getGroupingsNumber() <= 0)
            return null;
        
        // Checks all groupings registered in the Env, not just this parent's, and reports one
        // conflict message against parentElement.
        if (ModelUtil.hasNameConflicts(parent.getEnv().getGroupings()))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(parentElement, ErrTag.ERROR, "grouping", ErrorCode.CONFLICT_NAME));
        }

        for (int i = 0; i < this.getGroupingsNumber(); i++)
        {
            if (null != this.getGrouping(i))
            {
                Grouping grouping = this.getGrouping(i);
                Validator inv = grouping.validate();
                validator.copy(inv);
            }
        }
        
        return validator;
    }
}
