package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.Binary;
import com.huawei.vrp.yang.model.BuiltinType;
import com.huawei.vrp.yang.model.YangLength;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

/** 
 @file name     :BinaryImpl.java
 @description   :<p>the implementation of interface {@link Binary}</p>
 
 */
public class BinaryImpl extends TypeImpl implements Binary
{
    /**
     * the length of this instance
     */
    private YangLength length;
    
    /**
     * default constructor
     */
    public BinaryImpl()
    {
    }
    
    /**
     * @param env parsing environment 
     * @param base the base builtin-type
     * @param name name
     */
    public BinaryImpl(Env env,BuiltinType base,String name)
    {
        super(env,base,name);
    }

    /**
     * @param env parsing environment
     * @param base the base builtin-type
     */
    public BinaryImpl(Env env,BuiltinType base)
    {
        super(env,base);
    }
    
    
    @Override
    public YangLength getLength()
    {
        return this.length;
    }
    
    @Override
    public boolean setLength(YangLength length)
    {
        // A null or out-of-bounds length is rejected and the length already set stays unchanged;
        // only an accepted length replaces it.
        if( (null != length) && this.checkLength(length))
        {
            this.length = length;
        }
        else
        {
            return false;
        }
        return true;
    }
    
    @Override
    public boolean checkLength(YangLength length)
    {
        if (null == length)
        {
            return false;
        }
        
        //the range of the Uint64
        Range range = new Range(RangeEx.UINT64_LOW_BOUND, RangeEx.UINT64_HIGH_BOUND);
        // The range starts at the Uint64 bounds, and the length expression then sets the bounds
        // that are checked below.
        range.parseRangeExpression(length.getName());
        
        //if this is not a derived type,check its length lies within the Uint64 bounds
        if(false == super.isDerivedType)
        {
            // A type that is not derived may only use lengths within the Uint64 bounds at both
            // ends.
            if (range.getHighBound().compareTo(RangeEx.UINT64_HIGH_BOUND) > 0)
            {
                return false;
            }
            if (range.getLowBound().compareTo(RangeEx.UINT64_LOW_BOUND) < 0)
            {
                return false;
            }
        }
        else
        {
                //if this is a derived type,check its length is in the length of its reference
            BinaryImpl binarysimpl = (BinaryImpl)this.getDerived().getType();
            // This falls back to the Uint64 bounds and is replaced by the nearest ancestor's
            // length once one is found.
            Range derivedRange = new Range(RangeEx.UINT64_LOW_BOUND,RangeEx.UINT64_HIGH_BOUND);
            if (null == binarysimpl)
            {
                return false;
            }
            YangLength derivedLength = binarysimpl.getLength();
            /*since the length of the referred binary type may not be defined ,here use a loop 
                    *to find it or find a null type
                    */
            for (BinaryImpl binarysimplTemp = binarysimpl; null == derivedLength;)
            {
                // This walks up the derivation chain until an ancestor declares a length, so a
                // restriction of an unrestricted restriction is checked against the first length
                // found higher up.
                binarysimplTemp = (BinaryImpl)binarysimplTemp.getDerived().getType();
                if (null == binarysimplTemp)
                {
                    return false;
                }
                derivedLength = binarysimplTemp.getLength();
            }
            
            // The loop only exits with a non-null length, so the ancestor's expression is always
            // parsed here.
            if (null != derivedLength )
            {
                derivedRange.parseRangeExpression(derivedLength.getName());
            }
            // A derived length must lie wholly inside the ancestor's range, so it can only narrow
            // the allowed lengths.
            if ((null == derivedRange ) || (!derivedRange.isInRange(range)))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public Validator validate()
    {
        Validator v =new Validator();
        //a length, if given, must be valid for both derived and builtin types
        if(super.isDerivedType())
        {
            if( (null != this.length) && !this.checkLength(this.length) )
            {
                v.setIsValid(false);
                v.addMsg(new Message(this,ErrTag.ERROR,"invalid length."));
            }
        }
        else
        {
            if( (null != this.length) && !this.checkLength(this.length) )
            {
                v.setIsValid(false);
                v.addMsg(new Message(this,ErrTag.ERROR,"invalid length."));
            }    
        }
        // This type's own length messages come first, followed by the base type's messages.
        Validator s = super.validate();
        v.copy(s);
        return v;
    }

}
