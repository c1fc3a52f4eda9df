package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Bit;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.math.BigInteger;

/** 
 @file name : BitImpl.java
 @description : <p>the implementation of  the interface {@link Bit}</p>

 */
public class  BitImpl extends EntityImpl implements Bit
{
    /**
     * if the position property of the bit has not been given, position is null.<br>
     * if has ,position is the value of position-stmt
     */
    private BigInteger position = null;
    
    /**
     * default constructor
     */
    public BitImpl()
    {
    }
    
    /**
     * 
     * @param env  parsing environment
     * @param name  name
     * @throws ModelException  when any grammar errors occurs
     */
    public BitImpl(Env env,String name) throws ModelException
    {
        super(env,name);
    }
    
    /* (non-Javadoc)
     * @see com.huawei.vrp.yang.model.Bit#getPosition()
     */
    @Override
    public BigInteger getPosition()
    {
        return this.position;
    }

    /**
     * @param posString  the string expression of a integer for specify the index of this bit 
     */
    public void setPosition(String posString)
    {
        if( null == posString)
        {
            return ;
        }
        // A string that is not an integer makes the BigInteger constructor throw
        // NumberFormatException.
        BigInteger position = new BigInteger(posString);
        // A negative position is ignored and any earlier position is kept; the upper bound is only
        // reported by validate.
        if( position.compareTo(Bit.MINBITPOS) < 0 )
        {
            return ;
        }
        this.position = position ;

    }
    
    @Override
    public void setPosition( BigInteger position )
    {
        // This setter does no range check, so an out-of-range value is stored and only reported by
        // validate.
        this.position = position ;
    }
    
    public boolean  hasPos()
    {
        if( null != position )
        {
            return true ;
        }
        return false ;
    }
    
    /* (non-Javadoc)
     * @see com.huawei.vrp.yang.model.util.Entity#getKeyword()
     */
    @Override
    public String getKeyword()
    {
        return YangKeyword.BIT.getKeyword();
    }

    /* (non-Javadoc)
     * @see com.huawei.vrp.yang.model.util.Entity#setKeyword(java.lang.String)
     */
    @Override
    public boolean setKeyword(String keyword)
    {
        // The keyword is always the bit keyword, so the argument is ignored and success is
        // reported.
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.huawei.vrp.yang.model.util.Entity#validate()
     */
    @Override
    public Validator validate()
    {
        Validator validator = new Validator();
        if (null != position)
        {
            // Both bounds are checked on their own, so each failing bound adds its own message.
            if (0 > position.compareTo(Bit.MINBITPOS))
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR, "position is less than zero"));
            }
        
            if (0 < position.compareTo(Bit.MAXBITPOS))
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR, "position is more than 4294967295"));
            }
        }
        
        // A missing name makes the bit invalid even when its position is in range.
        if(!this.checkName(this.getName()))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, ErrorCode.COMMON_INVALIDNAME));
        }

        // This bit's own messages come before the entity-level messages.
        Validator v = super.validate();
        validator.copy(v);
        return validator;
    }

    /* (non-Javadoc)
     * @see com.huawei.vrp.yang.model.util.Entity#checkName(java.lang.String)
     */
    @Override
    public boolean checkName(String name)
    {
        // Only null is rejected, so an empty name passes.
        return (null == name) ? false : true ;
    }

    /* (non-Javadoc)
     * @see com.huawei.vrp.yang.model.util.Entity#update()
     */
    @Override
    public void update()
    {
    }

}
