/*
 * Holds a revision entry: a name that must be a date in yyyy-MM-dd form, plus description and
 * reference text. validate checks the date name and rejects Chinese text in the two strings. It
 * then merges in the base element's checks. Keyword handling is fixed and update does nothing.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Unicode;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Revision;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RevisionImpl extends ModelElementImpl implements Revision
{
    
    private String description;
    
    private String reference;
    
    public RevisionImpl()
    {
        
    }
    
    public RevisionImpl(Env env, String name)
        throws ModelException
    {
        super(env, name);
    }
    
    /**
     * Requires that ModelUtil sees the yyyy-MM-dd shape and that the parsed date is before the
     * current moment. The date is read as midnight at the start of that day in the default time
     * zone, so today's date passes and a future date fails. A parse failure prints the stack trace
     * and returns false.
     */
    @Override
    public boolean checkName(String name)
    {
        if (ModelUtil.isYYYY_MM_DD(name))
        {
            Date now = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try
            {
                if (now.after(formatter.parse(name)))
                {
                    return true;
                }
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }
    
    @Override
    public String getKeyword()
    {
        return YangKeyword.REVISION.getKeyword();
    }
    
    /**
     * setKeyword ignores its argument and returns true.
     */
    @Override
    public boolean setKeyword(String keyword)
    {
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
    public Validator validate()
    {
        Validator validator = new Validator();
        // A name failing checkName is reported as an invalid revision name, and the remaining
        // checks still run.
        if (!this.checkName(this.getName()))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, "revision", ErrorCode.COMMON_INVALIDNAME));
        }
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
        Validator sValidator = super.validate();
        validator.copy(sValidator);
        
        return validator;
    }

    @Override
    public void update()
    {
        
    }
    
}
