/*
 * Models a YANG integer type whose bounds come from its built-in base and optionally a range
 * statement, and checks values against them. setRange accepts a range expression only if it parses
 * against the built-in bounds of this type's base, or of the first non-derived ancestor's base.
 * getActualRange turns the stored expression, or an ancestor's effective range, into a Range.
 * checkValue, isValidRange and validate all rely on that result and on the inherited base, derived
 * and isDerivedType state.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.BuiltinType;
import com.huawei.vrp.yang.model.YangInteger;
import com.huawei.vrp.yang.model.YangRange;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.math.BigInteger;

/**
 * Built-in integer type.<br>
 * This class implements the build-in type <b>integer</b>
 * 
 **/
public class YangIntegerImpl extends TypeImpl implements YangInteger
{
	/**
	 * Default constructor.
	 */
	public YangIntegerImpl()
	{
	}

	/**
	 * Constructor.
	 * 
	 * @param env Specifies the build-in type environment which the
	 *            current element locates in.
	 * @param base Built-in type.
	 * @param name Type name.
	 * 
	 * @see BuiltinType
	 */
	public YangIntegerImpl(Env env, BuiltinType base, String name)
	{
		super(env, base, name);
	}

	/**
	 * Constructor.
	 * 
	 * @param env Specifies the build-in type environment which the
	 *            current element locates in.
	 * @param base Built-in type.
	 * 
	 * @see BuiltinType
	 */
	public YangIntegerImpl(Env env, BuiltinType base)
	{
		super(env, base);
	}

	/**
	 * Range statement accepted by setRange; null means this type declares no range of its own.
	 */
	private YangRange range;
	
	/**
	 *
	 * 
	 * @see com.huawei.vrp.yang.model.impl.TypeImpl#getRange()
	 */
	@Override
	public YangRange getRange()
	{
		return range;
	}
	
	public Range getActualRange()
	{
		Range range = null;
		// Starts from the full bounds of the built-in base; any other base leaves range null.
		switch(base)
		{
			case UINT8:		range = new Range(RangeEx.UINT8_LOW_BOUND, RangeEx.UINT8_HIGH_BOUND); break;
			case UINT16:	range = new Range(RangeEx.UINT16_LOW_BOUND, RangeEx.UINT16_HIGH_BOUND); break;
			case UINT32:	range = new Range(RangeEx.UINT32_LOW_BOUND, RangeEx.UINT32_HIGH_BOUND); break;
			case UINT64:	range = new Range(RangeEx.UINT64_LOW_BOUND, RangeEx.UINT64_HIGH_BOUND); break;
			case INT8:		range = new Range(RangeEx.INT8_LOW_BOUND, RangeEx.INT8_HIGH_BOUND); break;
			case INT16:		range = new Range(RangeEx.INT16_LOW_BOUND, RangeEx.INT16_HIGH_BOUND); break;
			case INT32:		range = new Range(RangeEx.INT32_LOW_BOUND, RangeEx.INT32_HIGH_BOUND); break;
			case INT64:		range = new Range(RangeEx.INT64_LOW_BOUND, RangeEx.INT64_HIGH_BOUND); break;
			default:
				break;
		}
		
		// A non-integer base yields null, which checkValue treats as accepting any value.
		if(null == range)
		{
			return null;
		}
		
		YangRange yangRange = getRange();
		if(null != yangRange)
		{
			// The type's own expression is parsed into the base-bounded Range and takes precedence
			// over any ancestor.
			range.parseRangeExpression(yangRange.getName());
		}
		else if(null != derived)
		{
			// With no own range, the ancestor's effective range is inherited recursively; the cast
			// requires every type in the chain to be a YangIntegerImpl.
			return ((YangIntegerImpl)derived.getType()).getActualRange();
		}
		
		return range;
	}
	
	public boolean isValidRange(Range range)
	{
		if(null == range)
		{
			return false;
		}
		
		// A built-in type only needs the candidate to lie inside its base's fixed bounds.
		if(false == isDerivedType)
		{
			BigInteger lowBound;
			BigInteger highBound;
			if(base == BuiltinType.UINT8)
			{
				lowBound = RangeEx.UINT8_LOW_BOUND;
				highBound = RangeEx.UINT8_HIGH_BOUND;
			}
			else if(base == BuiltinType.UINT16)
			{
				lowBound = RangeEx.UINT16_LOW_BOUND;
				highBound = RangeEx.UINT16_HIGH_BOUND;
			}
			else if(base == BuiltinType.UINT32)
			{
				lowBound = RangeEx.UINT32_LOW_BOUND;
				highBound = RangeEx.UINT32_HIGH_BOUND;
			}
			else if(base == BuiltinType.UINT64)
			{
				lowBound = RangeEx.UINT64_LOW_BOUND;
				highBound = RangeEx.UINT64_HIGH_BOUND;
			}
			else if(base == BuiltinType.INT8)
			{
				lowBound = RangeEx.INT8_LOW_BOUND;
				highBound = RangeEx.INT8_HIGH_BOUND;
			}
			else if(base == BuiltinType.INT16)
			{
				lowBound = RangeEx.INT16_LOW_BOUND;
				highBound = RangeEx.INT16_HIGH_BOUND;
			}
			else if(base == BuiltinType.INT32)
			{
				lowBound = RangeEx.INT32_LOW_BOUND;
				highBound = RangeEx.INT32_HIGH_BOUND;
			}
			else if(base == BuiltinType.INT64)
			{
				lowBound = RangeEx.INT64_LOW_BOUND;
				highBound = RangeEx.INT64_HIGH_BOUND;
			}
			else
			{
				return false;
			}
			
			// A candidate whose high bound exceeds the base's high bound, or whose low bound falls
			// below the base's low bound, is rejected.
			if(range.getHighBound().compareTo(highBound)>0)
			{
				return false;
			}
			if(range.getLowBound().compareTo(lowBound)<0)
			{
				return false;
			}
		}
		else
		{
			// A derived type's candidate must fit inside the effective range its parent type
			// resolves to.
			YangIntegerImpl integer = (YangIntegerImpl)getDerived().getType();
			Range derivedRange = integer.getActualRange();
			if(!derivedRange.isInRange(range))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 *
	 * 
	 * @see com.huawei.vrp.yang.model.impl.TypeImpl#setRange(com.huawei.vrp.yang.model.YangRange)
	 */
	@Override
	public boolean setRange(YangRange yangrange)
	{
		Range range = null;
		Range derivedRange = null;
		
		if(null == yangrange)
		{
			return false;
		}
		
		// A range with a null name is accepted but not stored, so the field keeps its previous
		// value.
		if(null == yangrange.getName())
		{
			return true;
		}
		
		// isDerivedType set means the expression is checked against the nearest built-in
		// ancestor's bounds.
		if(false != isDerivedType)	// derived ,so range in expression should be in the derived type's range
		{
			{
				YangIntegerImpl ancestor = this;
				while(null != ancestor)
				{
					// Each step moves one level up the derivation chain; a missing parent type
					// rejects the range.
					ancestor = (YangIntegerImpl)ancestor.getDerived().getType();
					
					if(null==ancestor)
					{
						return false;
					}
					else
					{
						// The first non-derived ancestor supplies the base whose bounds frame the
						// expression.
						if(false == ancestor.isDerivedType)
						{
							derivedRange = new Range(new RangeEx(ancestor.base).lowBound, new RangeEx(ancestor.base).highBound);
							range = new Range(new RangeEx(ancestor.base).lowBound, new RangeEx(ancestor.base).highBound);
							break;
						}
					}
				}
				
				// sanity check
				if(null == derivedRange ||
				   null == range)
				{
					return false;
				}
				
				// An expression that fails to parse within those bounds leaves the stored range
				// unchanged.
				if(!range.parseRangeExpression(yangrange.getName()))
				{
					return false;
				}
			}
		}
		else						// base, range in expression should be in the build-in type's range
		{
			derivedRange = new Range(new RangeEx(base).lowBound, new RangeEx(base).highBound);
			
			if(!derivedRange.parseRangeExpression(yangrange.getName()))
			{
				return false;
			}
		}
		
		// Reached only after the expression has parsed, so the field never holds an expression
		// rejected here.
		this.range = yangrange;
		
		return true;
	}

	/**
	 *
	 * 
	 * @see com.huawei.vrp.yang.model.impl.TypeImpl#checkValue(java.lang.String)
	 */
	@Override
	public boolean checkValue(String value)
	{
		if(null == value)
		{
			return false;
		}
		
		// Resolves the effective bounds fresh on every call, so later changes to ranges or
		// ancestors are reflected.
		Range range = getActualRange();

		if(null != range)
		{
			// Non-numeric text is not a value of an integer type.
			try
			{
				// For example, "12x" throws NumberFormatException and "-1" on an unsigned base
				// falls outside the bounds; both return false.
				if(!range.isInRange(new BigInteger(value)))
				{
					return false;
				}
			}
			catch(NumberFormatException e)
			{
				return false;
			}
		}
	
		return true;
	}

	/**
	 * 
	 * 
	 * @see com.huawei.vrp.yang.model.impl.ModelElementImpl#validate()
	 */
	@Override
	public Validator validate()
	{
		Validator validator = new Validator();
		
		// integer specific checking
		
		// valid range
		{
			if(null != getRange())
			{
				// Parses the stored expression against this type's own base bounds, then asks
				// isValidRange whether that fits the base or parent range.
				Range range = new Range(new RangeEx(getBase()).lowBound, new RangeEx(getBase()).highBound);
				range.parseRangeExpression(getRange().getName());
				if(!isValidRange(range))
				{
					validator.setIsValid(false);
					validator.addMsg(new Message(this, ErrTag.ERROR, "invalid range."));
				}
			}
		}
		
		// The superclass checks are merged in after the integer-specific ones.
		Validator sValidator = super.validate();
		validator.copy(sValidator);

		return validator;
	}
}
