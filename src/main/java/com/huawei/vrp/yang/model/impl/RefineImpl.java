/*
 * Stores the values a refine statement can override on a target node, together with its must
 * conditions. The must conditions live in a MustSupportImpl created in the constructor, to which
 * all must methods delegate. Boxed fields stay null until set, so null reads as not refined. The
 * setters store values with little checking. validate then gathers every problem: Chinese text,
 * must name clashes, each must's own result, min-elements above max-elements and the base
 * element's checks.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Unicode;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.Refine;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

public class RefineImpl extends ModelElementImpl implements Refine
{
    
    private MustSupportImpl musts;
    
    private String presence;
    
    private Boolean config;
    
    private String description;
    
    private String reference;
    
    private String defaultValue;
    
    private Boolean mandatory;
    
    private Integer minElements = null;
    
    private Integer maxElements = null;
    
    /**
     * Set only by setMaxElements("unbounded") and cleared by a numeric max, so at most one of it
     * and maxElements is in effect.
     */
    private boolean hasUnBounded = false;
    
    public RefineImpl(Env env, String name) throws ModelException
    {
        super(env, name);
        musts = new MustSupportImpl(this);
    }
    
    /**
     * The name must be a descendant schema node identifier as ModelUtil judges it, the relative
     * path form a refine target uses.
     */
    @Override
    public boolean checkName(String name)
    {
        if (ModelUtil.isDescendantSchemaNodeIdentifier(name))
        {
            return true;
        }
        return false;
    }
    
    @Override
    public String getKeyword()
    {
        return YangKeyword.REFINE.getKeyword();
    }
    
    /**
     * The keyword is fixed to refine; the argument is ignored and true returned.
     */
    @Override
    public boolean setKeyword(String keyword)
    {
        return true;
    }
    
    /**
     * The condition text and any ModelException are handled by the shared MustSupportImpl.
     */
    public Must createMust(String condition)
        throws ModelException
    {
        return musts.createMust(condition);
    }
    
    @Override
    public boolean addMust(Must must)
    {
        return musts.addMust(must);
    }
    
    @Override
    public Must getMust(int index)
    {
        return musts.getMust(index);
    }
    
    @Override
    public Must getMust(String condition)
    {
        return musts.getMust(condition);
    }
    
    @Override
    public Must removeMust(int index)
    {
        return musts.removeMust(index);
    }
    
    @Override
    public Must removeMust(String condition)
    {
        return musts.removeMust(condition);
    }
    
    @Override
    public int getMustsNumber()
    {
        return musts.getMustsNumber();
    }
    
    @Override
    public String getPresence()
    {
        return presence;
    }
    
    /**
     * This setter and those for config, default, mandatory and min-elements store any value,
     * including null, and always return true.
     */
    @Override
    public boolean setPresence(String presence)
    {
        this.presence = presence;
        return true;
    }
    
    @Override
    public Boolean isConfig()
    {
        return config;
    }
    
    @Override
    public boolean setConfig(Boolean isConfig)
    {
        this.config = isConfig;
        return true;
    }
    
    @Override
    public String getDescription()
    {
        return description;
    }
    
    @Override
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    @Override
    public String getReference()
    {
        return reference;
    }
    
    @Override
    public void setReference(String reference)
    {
        this.reference = reference;
    }
    
    @Override
    public String getDefaultValue()
    {
        return defaultValue;
    }
    
    @Override
    public boolean setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
        return true;
    }
    
    @Override
    public Boolean isMandatory()
    {
        if (null == mandatory)
        {
            return null;
        }
        return this.mandatory;
    }
    
    @Override
    public boolean setMandatory(Boolean mandatory)
    {
        this.mandatory = mandatory;
        return true;
    }
    
    @Override
    public Integer getMinElements()
    {
        return minElements;
    }
    
    @Override
    public boolean setMinElements(Integer minElements)
    {
        this.minElements = minElements;
        return true;
    }
    
    @Override
    public Integer getMaxElements()
    {
        return maxElements;
    }
    
    /**
     * Accepts only the exact string "unbounded", with no trimming, and drops any numeric max. Any
     * other text returns false and changes nothing.
     */
    @Override
    public boolean setMaxElements(String maxElements)
    {
        if (null == maxElements)
        {
            return false;
        }
        if (!"unbounded".equals(maxElements))
        {
            return false;
        }
        this.maxElements = null;
        hasUnBounded = true;
        return true;
    }
    
    /**
     * Needs a value of at least 1; null, 0 or a negative value returns false and keeps the old
     * state, while a valid number cancels unbounded.
     */
    @Override
    public boolean setMaxElements(Integer maxElements)
    {
        if (null == maxElements)
        {
            return false;
        }
        if (maxElements < 1)
        {
            return false;
        }
        this.maxElements = maxElements;
        hasUnBounded = false;
        return true;
    }
    
    @Override
    public boolean hasUnbounded()
    {
        return hasUnBounded;
    }
    
    @Override
    public void update()
    {
        
    }
    
    /**
     * Every check runs and adds its own message instead of stopping at the first error, so one
     * call reports all problems.
     */
    @Override
    public Validator validate()
    {
        Validator validator = new Validator();
        if (!ModelUtil.isNullString(description) && Unicode.containChinese(description))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, "description", ErrorCode.INVALID_CHARACTER));
        }
        if (!ModelUtil.isNullString(reference) && Unicode.containChinese(reference))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, "reference", ErrorCode.INVALID_CHARACTER));
        }
        if (!ModelUtil.isNullString(presence) && Unicode.containChinese(presence))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, "presence", ErrorCode.INVALID_CHARACTER));
        }
        if (null != musts)
        {
            // Name clashes among the musts are reported once for the group, and each must's own
            // validator is then merged in.
            if (ModelUtil.hasNameConflicts(musts.getMust()))
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR, "must", ErrorCode.CONFLICT_NAME));
            }
            for (int i = 0; i < this.getMustsNumber(); i++)
            {
                if (null != this.getMust(i))
                {
                    Must in = this.getMust(i);
                    Validator inv = in.validate();
                    validator.copy(inv);
                }
            }
        }
        // Compared only when both are numbers, so an unbounded max or an unset min skips the
        // check; min 5 with max 3 is an error.
        if (getMaxElements() != null && getMinElements() != null && getMinElements() > getMaxElements())
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, "min-elements MUST NOT greater than max-elements"));
        }
        // The base element's result is merged in last.
        Validator sv = super.validate();
        
        validator.copy(sv);
        
        return validator;
    }
}
