/*
 * Holds an integer range restriction as a base span, lowBound..highBound (int32 by default), plus
 * an optional list of disjoint RangeEx intervals. These intervals are the alternatives of an
 * expression such as "1..10 | 20..max". parseRangeExpression and addRange fill the list, and each
 * new interval must carry exactly the same base bounds and must not intersect any interval already
 * stored. getRangeExpression writes the list back as text. The isInRange overloads test a value,
 * an interval or a whole Range against the base span first and then against the alternatives.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.Link;

import java.math.BigInteger;

public class Range
{
    
    /**
     * Created lazily by the first successful addRange, so null means no alternatives, and every
     * accessor checks for null before touching it.
     */
    private Link<RangeEx> ranges;
    
    /**
     * The values that min and max resolve to; createRange and parseRangeExpression copy the
     * current bounds into each new interval. addRange compares bounds with equals, so an interval
     * built before a change to these fields is rejected after it.
     */
    private BigInteger lowBound = RangeEx.INT32_LOW_BOUND;
    
    private BigInteger highBound = RangeEx.INT32_HIGH_BOUND;
    
    private String description;
    
    private String reference;
    
    public Range()
    {
    }
    
    public Range(BigInteger lowBound, BigInteger highBound)
    {
        this.lowBound = lowBound;
        this.highBound = highBound;
    }
    
    /**
     * Delegates to Link.getNext from fromIndex; returns null when no list exists or the list
     * returns nothing.
     */
    public RangeEx getNextRange(int fromIndex)
    {
        if (null == ranges)
        {
            return null;
        }
        RangeEx ex = ranges.getNext(fromIndex);
        if (null == ex)
        {
            return null;
        }
        return ex;
    }
    
    /**
     * New interval spanning the whole base span with both ends on the bounds, so it prints as
     * min..max; it is not added to the list.
     */
    public RangeEx createRange()
    {
        return new RangeEx(getLowBound(), getHighBound());
    }
    
    /**
     * A null end keeps following its bound, as does text that setMin or setMax rejects. Example:
     * with bounds 0..255, createRange("10", null) gives 10..max.
     */
    public RangeEx createRange(String min, String max)
    {
        RangeEx range = createRange();
        
        if (null != min)
        {
            range.setMin(min);
        }
        
        if (null != max)
        {
            range.setMax(max);
        }
        
        return range;
    }
    
    /**
     * Rejects null, an interval whose lowBound or highBound is not equal to this range's, and any
     * interval that hasInterSection reports as overlapping a stored one. Example: with 1..10
     * stored, 10..20 is rejected because 10 lies in 1..10, while 11..20 is inserted.
     */
    public boolean addRange(RangeEx range)
    {
        if (null == range)
        {
            return false;
        }
        
        int rangesSize = 0;
        
        if (!this.lowBound.equals(range.lowBound) || !this.highBound.equals(range.highBound))
        {
            return false;
        }
        if (null != ranges)
        {
            rangesSize = ranges.size();
            
            for (int i = 0; i < rangesSize; i++)
            {
                RangeEx rangeEx = ranges.get(i);
                if (null != rangeEx && true == rangeEx.hasInterSection(range))
                {
                    return false;
                }
            }
        }
        
        if (null == ranges)
        {
            // Created in ascending sort order; RangeEx implements ILinkData.compare, which ranks
            // disjoint intervals by where they lie.
            ranges = new Link<>(Link.SortOrder.ASCEND);
        }
        
        ranges.insert(range);
        
        return true;
    }
    
    public RangeEx getRange(int index)
    {
        if (null == ranges)
        {
            return null;
        }
        int size = ranges.size();
        // Indexes at or past the size return null instead of reaching Link.get.
        if (index >= size)
        {
            return null;
        }
        return ranges.get(index);
    }
    
    public int getRangeIndex(RangeEx range)
    {
        if (null == ranges)
        {
            return -1;
        }
        
        return ranges.getIndex(range);
    }
    
    public RangeEx removeRange(int index)
    {
        if (null == ranges)
        {
            return null;
        }
        
        return ranges.remove(index);
    }
    
    public RangeEx removeRange(RangeEx range)
    {
        if (null == ranges)
        {
            return null;
        }
        // Found through Link.getIndex; -1, which is also returned when no list exists, means
        // nothing is removed.
        int index = getRangeIndex(range);
        if (-1 == index)
        {
            return null;
        }
        return ranges.remove(index);
    }
    
    public int getRangesSize()
    {
        if (null == ranges)
        {
            return 0;
        }
        return ranges.size();
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public String getReference()
    {
        return reference;
    }
    
    public void setReference(String reference)
    {
        this.reference = reference;
    }
    
    public BigInteger getLowBound()
    {
        return lowBound;
    }
    
    public void setLowBound(BigInteger lowBound)
    {
        this.lowBound = lowBound;
    }
    
    public BigInteger getHighBound()
    {
        return highBound;
    }
    
    public void setHighBound(BigInteger highBound)
    {
        this.highBound = highBound;
    }
    
    /**
     * Returns false for an empty list; otherwise each neighbouring pair must have the next min not
     * below the previous max, and equal ends pass. Example: 1..10 followed by 5..20 fails because
     * 5 < 10. getMin and getMax give numeric text even for min or max ends, so the BigInteger
     * parsing works.
     */
    public boolean checkRangeOrder()
    {
        int size = getRangesSize();
        if (0 == size)
        {
            return false;
        }
        RangeEx pre;
        RangeEx next;
        for (int i = 0; i < size; i++)
        {
            pre = getRange(i);
            if (null == pre)
            {
                continue;
            }
            if ((i + 1) < size)
            {
                next = getRange(i + 1);
                if (new BigInteger(next.getMin()).compareTo(new BigInteger(pre.getMax())) < 0)
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Joins each interval's getExpression with " | ", keeping the min and max keywords. Example:
     * 1..10 and 20..highBound give "1..10 | 20..max". Returns null when there is no list or no
     * non-null interval.
     */
    public String getRangeExpression()
    {
        StringBuffer sb = null;
        if (null == ranges)
        {
            return null;
        }
        RangeEx ran;
        int size = getRangesSize();
        for (int i = 0; i < size; i++)
        {
            ran = getRange(i);
            if (null != ran)
            {
                if (null == sb)
                {
                    sb = new StringBuffer(ran.getExpression());
                }
                else
                {
                    sb.append(" | ");
                    sb.append(ran.getExpression());
                }
            }
        }
        return null == sb ? null : sb.toString();
    }
    
    /**
     * Null or empty text fails. Text without "|" is one alternative; otherwise each trimmed part
     * is parsed and added in order. Example: "1..10 | 20..max" yields two intervals, while "1..10
     * | 5..8" fails at the second part because it overlaps the first. Intervals added before a
     * failing part stay in the list after false is returned.
     */
    public boolean parseRangeExpression(String expression)
    {
        if (null == expression)
        {
            return false;
        }
        if (0 == expression.length())
        {
            return false;
        }
        
        if (!expression.contains("|"))
        {
            RangeEx ran = new RangeEx(lowBound, highBound);
            if (!ran.parseExpression(expression)) // the expression may contain min / max
            {
                return false;
            }
            if (!addRange(ran))
            {
                return false;
            }
            
            return true;
        }
        
        // An inner empty part, as in "1..5 || 8", reaches parseExpression as empty text and fails
        // the whole parse; a trailing "|" is dropped by split and causes no failure.
        String[] strs = expression.split("\\|");
        
        if (null == strs)
        {
            return false;
        }
        
        RangeEx ran;
        int size = strs.length;
        for (int i = 0; i < size; i++)
        {
            if (null == strs[i])
            {
                continue;
            }
            // use this range's bounds so that min / max resolve to the bounds of the base type
            ran = new RangeEx(lowBound, highBound);
            if (!ran.parseExpression(strs[i].trim()))
            {
                return false;
            }
            // an alternative that overlaps an earlier one is rejected
            if (!addRange(ran))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Fails when the argument's base bounds reach outside this range's bounds. With a null list it
     * then passes; otherwise one stored interval must hold both of the argument's ends, so a list
     * emptied by removeRange makes it fail. Example: 5..25 against "1..10 | 20..30" fails because
     * no single alternative holds both 5 and 25.
     */
    public boolean isInRange(RangeEx rangeEx)
    {
        if (null == rangeEx)
        {
            return false;
        }
        // chk boundary
        if (rangeEx.highBound.compareTo(highBound) > 0)
        {
            return false;
        }
        if (rangeEx.lowBound.compareTo(lowBound) < 0)
        {
            return false;
        }
        
        if (null == ranges)
        {
            return true;
        }
        
        int size = ranges.size();
        
        RangeEx ex;
        
        for (int i = 0; i < size; i++)
        {
            ex = getRange(i);
            if (ex == null)
            {
                continue;
            }
            if(ex.isInRangeEx(rangeEx))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * The argument must not be null. Its base bounds must fit inside this range's, and each of its
     * stored alternatives must pass isInRange(RangeEx); an argument with no alternatives passes on
     * bounds alone.
     */
    public boolean isInRange(Range range)
    {
        if (range.getHighBound().compareTo(getHighBound()) > 0)
        {
            return false;
        }
        if (range.getLowBound().compareTo(getLowBound()) < 0)
        {
            return false;
        }
        
        int size = range.getRangesSize();
        RangeEx ex;
        for (int i = 0; i < size; i++)
        {
            ex = range.getRange(i);
            if (null == ex)
            {
                continue;
            }
            if (false == isInRange(ex))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * bi must not be null. A value outside the base span fails; with no list or an empty one, any
     * value in the span passes. Otherwise one stored interval must contain it, so with "1..10 |
     * 20..30" the value 15 fails and 25 passes.
     */
    public boolean isInRange(BigInteger bi)
    {
        if(bi.compareTo(getHighBound()) > 0)
        {
            return false;
        }
        if (bi.compareTo(getLowBound()) < 0)
            {
            return false;
        }
        if(null == ranges || ranges.size() == 0)
        {
            return true;
        }
        int size = getRangesSize();
        RangeEx ex;
        for (int i = 0; i < size; i++)
        {
            ex = getRange(i);
            if (null == ex)
            {
                continue;
            }
            if (ex.isInRangeEx(bi))
            {
                return true;
            }
        }
        return false;
    }

}
