/*
 * Models one integer interval min..max inside base bounds lowBound..highBound, taken from an
 * integer built-in type, from another interval or from explicit values. Each end is either an
 * explicit BigInteger or, while its isUse flag is set, the matching bound, which prints as the
 * keyword min or max. setMin and setMax parse text and keep min <= max within the bounds.
 * parseExpression feeds them from text such as "1..10" or "5", and getExpression writes the
 * interval back. The containment tests, hasInterSection and compare all work on the effective
 * ends, which Range relies on to keep its alternatives disjoint and ordered.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ILinkData;
import com.huawei.vrp.yang.model.BuiltinType;

import java.math.BigInteger;

public class RangeEx implements ILinkData
{
    
    /**
     * Meaningful only while the matching isUse flag is false; null until a number is stored.
     */
    protected BigInteger min;
    
    protected BigInteger max;
    
    /**
     * Base bounds; they keep the signed 32-bit span unless a constructor sets them.
     */
    protected BigInteger lowBound = INT32_LOW_BOUND;
    
    protected BigInteger highBound = INT32_HIGH_BOUND;
    
    /**
     * Inclusive limits of the YANG integer built-in types, held as BigInteger so the unsigned
     * 64-bit maximum fits.
     */
    protected static final BigInteger INT8_LOW_BOUND = new BigInteger("-128");
    
    protected static final BigInteger INT8_HIGH_BOUND = new BigInteger("127");
    
    protected static final BigInteger INT16_LOW_BOUND = new BigInteger("-32768");
    
    protected static final BigInteger INT16_HIGH_BOUND = new BigInteger("32767");
    
    protected static final BigInteger INT32_LOW_BOUND = new BigInteger("-2147483648");
    
    protected static final BigInteger INT32_HIGH_BOUND = new BigInteger("2147483647");
    
    protected static final BigInteger INT64_LOW_BOUND = new BigInteger("-9223372036854775808");
    
    protected static final BigInteger INT64_HIGH_BOUND = new BigInteger("9223372036854775807");
    
    protected static final BigInteger UINT8_LOW_BOUND = new BigInteger("0");
    
    protected static final BigInteger UINT8_HIGH_BOUND = new BigInteger("255");
    
    protected static final BigInteger UINT16_LOW_BOUND = new BigInteger("0");
    
    protected static final BigInteger UINT16_HIGH_BOUND = new BigInteger("65535");
    
    protected static final BigInteger UINT32_LOW_BOUND = new BigInteger("0");
    
    protected static final BigInteger UINT32_HIGH_BOUND = new BigInteger("4294967295");
    
    protected static final BigInteger UINT64_LOW_BOUND = new BigInteger("0");
    
    protected static final BigInteger UINT64_HIGH_BOUND = new BigInteger("18446744073709551615");
    
    /**
     * True while the end follows its bound instead of an explicit number; the keyword "min" or
     * "max" sets it, and a stored number clears it.
     */
    protected boolean isUseLowBound = true;
    
    protected boolean isUseHighBound = true;
    
    /**
     * Sets the bounds for the eight integer types; any other type falls to default and keeps the
     * int32 defaults. Both ends start on the bounds.
     */
    public RangeEx(BuiltinType type)
    {
        switch (type)
        {
            case INT8:
            {
                lowBound = INT8_LOW_BOUND;
                highBound = INT8_HIGH_BOUND;
                break;
            }
            case INT16:
            {
                lowBound = INT16_LOW_BOUND;
                highBound = INT16_HIGH_BOUND;
                break;
            }
            case INT32:
            {
                lowBound = INT32_LOW_BOUND;
                highBound = INT32_HIGH_BOUND;
                break;
            }
            case INT64:
            {
                lowBound = INT64_LOW_BOUND;
                highBound = INT64_HIGH_BOUND;
                break;
            }
            case UINT8:
            {
                lowBound = UINT8_LOW_BOUND;
                highBound = UINT8_HIGH_BOUND;
                break;
            }
            case UINT16:
            {
                lowBound = UINT16_LOW_BOUND;
                highBound = UINT16_HIGH_BOUND;
                break;
            }
            case UINT32:
            {
                lowBound = UINT32_LOW_BOUND;
                highBound = UINT32_HIGH_BOUND;
                break;
            }
            case UINT64:
            {
                lowBound = UINT64_LOW_BOUND;
                highBound = UINT64_HIGH_BOUND;
                break;
            }
            default:
            {
                break;
            }
        }
        
    }
    
    /**
     * Derives a restricted type: the new bounds are the source's effective ends, so a source of
     * 1..10 gives bounds 1 and 10, with both new ends on them. A null source leaves the int32
     * defaults.
     */
    public RangeEx(RangeEx type)
    {
        if (null == type)
        {
            return;
        }
        
        if (true == type.isUseLowBound)
        {
            this.lowBound = type.lowBound;
        }
        else
        {
            this.lowBound = type.min;
        }
        if (true == type.isUseHighBound)
        {
            this.highBound = type.highBound;
        }
        else
        {
            this.highBound = type.max;
        }
    }
    
    public RangeEx(BigInteger lowbound, BigInteger highbound)
    {
        this.lowBound = lowbound;
        this.highBound = highbound;
    }
    
    /**
     * setMin runs first while max still follows highBound, so min is checked against highBound;
     * setMax is then checked against the new min. Example with bounds 0..255 and "10", "5": min
     * becomes 10, setMax fails because 5 < 10, and the interval ends as 10..255. The return values
     * are not checked, so a rejected end keeps following its bound.
     */
    public RangeEx(BigInteger lowbound, BigInteger highbound, String min, String max)
    {
        this(lowbound, highbound);
        
        setMin(min);
        setMax(max);
    }
    
    /**
     * Single-value interval: "7" gives 7..7 when 7 lies within the bounds.
     */
    public RangeEx(BigInteger lowbound, BigInteger highbound, String str)
    {
        this(lowbound, highbound);
        
        setMin(str);
        setMax(str);
    }
    
    public RangeEx(String str)
    {
        this(str, str);
    }
    
    /**
     * Uses the int32 default bounds. If either argument is null, both ends stay on the bounds, so
     * ("5", null) gives min..max rather than 5..max.
     */
    public RangeEx(String min, String max)
    {
        if (null == min)
        {
            return;
        }
        
        if (null == max)
        {
            return;
        }
        
        setMin(min);
        setMax(max);
    }
    
    /**
     * Bounds come from the type; after that, both ends are set or neither, as in the two-string
     * constructor.
     */
    public RangeEx(BuiltinType type, String min, String max)
    {
        this(type);
        
        if (null == min)
        {
            return;
        }
        
        if (null == max)
        {
            return;
        }
        
        setMin(min);
        setMax(max);
    }

    /**
     * Bounds come from the source's effective ends; after that, both ends are set or neither.
     */
    public RangeEx(RangeEx type, String min, String max)
    {
        this(type);

        if (null == min)
        {
            return;
        }

        if (null == max)
        {
            return;
        }

        setMin(min);
        setMax(max);
    }

    /**
     * Text for expressions: the keyword min while the end follows the bound, otherwise the number.
     * getMin below always gives a number.
     */
    public String getMinEx()
    {
        if (isUseLowBound)
        {
            return "min";
        }
        
        return min.toString();
    }
    
    public String getMin()
    {
        if (isUseLowBound)
        {
            return lowBound.toString();
        }
        
        return min.toString();
    }
    
    /**
     * Accepts "min" after trimming, which only sets the flag. Otherwise the text must parse as a
     * BigInteger, must not exceed the current effective max and must not lie below lowBound.
     * Example with bounds 0..255 and an explicit max of 100: "50" is stored, while "150" and "-1"
     * return false and leave the end unchanged.
     */
    public boolean setMin(String min)
    {
        if (null == min)
        {
            return false;
        }
        min = min.trim();
        if ("min".equals(min))
        {
            this.isUseLowBound = true;
            return true;
        }
        if (min.length() == 0)
        {
            return false;
        }
        
        BigInteger minInteger;
        try
        {
            minInteger = new BigInteger(min);
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        
        // Compares with max only while max is explicit; otherwise highBound is the upper limit.
        if (false == this.isUseHighBound)
        {
            if (minInteger.compareTo(max) > 0)
            {
                return false;
            }
        }
        else
        {
            if (minInteger.compareTo(highBound) > 0)
            {
                return false;
            }
        }
        /* min value must not be smaller than lowBound */
        if (minInteger.compareTo(lowBound) < 0)
        {
            return false;
        }
        
        this.min = minInteger;
        this.isUseLowBound = false;
        
        return true;
    }
    
    public String getMax()
    {
        if (this.isUseHighBound)
        {
            return highBound.toString();
        }
        return max.toString();
    }
    
    public String getMaxEx()
    {
        if (this.isUseHighBound)
        {
            return "max";
        }
        return max.toString();
    }
    
    /**
     * Mirror of setMin: "max" sets the flag; otherwise the number must be at least the effective
     * min and at most highBound. Empty text fails through the NumberFormatException from
     * BigInteger.
     */
    public boolean setMax(String max)
    {
        if (null == max)
        {
            return false;
        }
        max = max.trim();
        
        if ("max".equals(max))
        {
            this.isUseHighBound = true;
            return true;
        }
        
        BigInteger maxInteger;
        try
        {
            maxInteger = new BigInteger(max);
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        
        if (false == this.isUseLowBound)
        {
            if (maxInteger.compareTo(min) < 0)
            {
                return false;
            }
        }
        else
        {
            if (maxInteger.compareTo(lowBound) < 0)
            {
                return false;
            }
        }
        /* max value must not be greater than highBound */
        if (maxInteger.compareTo(highBound) > 0)
        {
            return false;
        }
        
        this.max = maxInteger;
        this.isUseHighBound = false;
        
        return true;
    }
    
    public boolean isUseLowBound()
    {
        return isUseLowBound;
    }
    
    public boolean isUseHighBound()
    {
        return isUseHighBound;
    }
    
    /**
     * Inclusive test against the effective ends; null is never in range.
     */
    public boolean isInRangeEx(BigInteger bi)
    {
        if (null == bi)
        {
            return false;
        }
        if (isUseHighBound)
        {
            if (bi.compareTo(highBound) > 0)
            {
                return false;
            }
        }
        else
        {
            if (bi.compareTo(max) > 0)
            {
                return false;
            }
        }
        if (isUseLowBound)
        {
            if (bi.compareTo(lowBound) < 0)
            {
                return false;
            }
        }
        else
        {
            if (bi.compareTo(min) < 0)
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Text must be a decimal integer; anything else throws NumberFormatException from BigInteger
     * instead of returning false.
     */
    public boolean isInRangeEx(String str)
    {
        if (null == str)
        {
            return false;
        }
        BigInteger bi = new BigInteger(str);
        
        return isInRangeEx(bi);
    }
    
    /**
     * Contained when both effective ends of the argument lie in this interval, so 3..5 is inside
     * 1..10 and 5..12 is not. getMin and getMax give numeric text, so a min or max end resolves to
     * the argument's own bounds.
     */
    public boolean isInRangeEx(RangeEx rangeEx)
    {
        if (null == rangeEx)
        {
            return false;
        }
        
        if (false == isInRangeEx(rangeEx.getMin()))
        {
            return false;
        }
        if (false == isInRangeEx(rangeEx.getMax()))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Overlap test, chosen by which of the argument's ends follow its bounds. With both on bounds,
     * the result is always true. With only the high end on its bound, the argument counts as
     * overlapping when its min is inside this interval or below this interval's low end: against
     * 1..10, 5..max overlaps and 20..max does not. With only the low end on its bound, the same
     * test applies to its max. With both ends explicit, the result is true when either end is
     * inside or when the argument encloses this interval, as 1..10 encloses 5..8.
     */
    public boolean hasInterSection(RangeEx range)
    {
        if (null == range)
        {
            return false;
        }
        
        if (range.isUseHighBound)
        {
            if (range.isUseLowBound)
            {
                return true;
            }
            /* range cross the input range */
            if (isInRangeEx(range.min))
            {
                return true;
            }
            /* I am in the range */
            if (range.min.compareTo(isUseLowBound ? lowBound : min) < 0)
            {
                return true;
            }
        }
        else if (range.isUseLowBound)
        {
            /* range cross the input range */
            if (isInRangeEx(range.max))
            {
                return true;
            }
            /* I am in the range */
            if (range.max.compareTo(isUseHighBound ? highBound : max) > 0)
            {
                return true;
            }
        }
        else
        {
            /* input range cross the range */
            if (isInRangeEx(range.max))
            {
                return true;
            }
            /* input range cross the range */
            if (isInRangeEx(range.min))
            {
                return true;
            }
            /* I am in the range */
            if (range.min.compareTo(isUseLowBound ? lowBound : min) < 0
                && range.max.compareTo(isUseHighBound ? highBound : max) > 0)
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * An interval whose ends are numerically equal prints as one number, so 7..7 gives "7".
     * Otherwise the ends print with the min and max keywords, for example "min..100".
     */
    public String getExpression()
    {
        if (getMin().equals(getMax()))
        {
            return this.getMin();
        }
        StringBuffer sb = new StringBuffer(getMinEx());
        sb.append("..");
        sb.append(getMaxEx());
        
        return sb.toString();
    }
    
    /**
     * Text without ".." sets both ends to the same value: "7" works, but a lone keyword such as
     * "min" fails because setMax cannot parse it. Otherwise the text must split into exactly two
     * parts. "1..2..3" gives three parts and "1.." gives one, because split drops trailing empty
     * strings, so both fail. setMax runs only after setMin succeeds, and a failing setMax leaves
     * the new min in place.
     */
    public boolean parseExpression(String expression)
    {
        
        if (null == expression)
        {
            return false;
        }
        if (0 == expression.length())
        {
            return false;
        }
        
        if (!expression.contains(".."))
        {
            return setMin(expression) && setMax(expression);
        }
        
        String[] strs = expression.split("\\.\\.");
        
        if (2 != strs.length)
        {
            return false;
        }
        return setMin(strs[0]) && setMax(strs[1]);
    }
    
    /* (non-Javadoc)
     * @see com.huawei.vrp.util.ILinkData#compare(java.lang.Object)
     */
    @Override
    public int compare(Object o)
    {
        // Orders intervals by position: 1 when this interval lies wholly above the argument, -1
        // when wholly below, and 0 when they overlap. Example: 20..30 against 1..10 gives 1. A
        // null argument gives 1, and an argument of another class throws ClassCastException at the
        // cast.
        RangeEx dst = (RangeEx)o;
        
        if (null == dst)
        {
            return 1;
        }
        
        if (new BigInteger(this.getMin()).compareTo(new BigInteger(dst.getMax())) > 0)
        {
            return 1;
        }
        
        if (new BigInteger(this.getMax()).compareTo(new BigInteger(dst.getMin())) < 0)
        {
            return -1;
        }
        
        return 0;
    }
    
}
