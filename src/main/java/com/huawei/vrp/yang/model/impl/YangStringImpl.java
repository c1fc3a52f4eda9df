/*
 * Models the string built-in type: an optional length restriction plus a list of pattern
 * restrictions that is created only when first needed. setLength stores a length only when
 * checkLength accepts its text. For a type that is not derived, the length must sit inside
 * unsigned 64-bit bounds. For a derived type, the length must fall within every length found by
 * walking up the derivation chain. getActualLength walks the same chain to report the nearest
 * declared length. Patterns are built by ModelFactory in a sub-environment and kept unique by
 * their name text.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.BuiltinType;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Pattern;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.YangLength;
import com.huawei.vrp.yang.model.YangString;
import com.huawei.vrp.yang.model.util.Env;

import java.util.ArrayList;

/**
 * YANG string type with an optional length restriction and any number of
 * pattern restrictions.
 * @see YangString
 *
 */
public class YangStringImpl extends TypeImpl implements YangString {
    
    private YangLength length;
    private ArrayList<Pattern> patterns;
    
    public YangStringImpl () {
    }
    
    public YangStringImpl (Env env, BuiltinType base, String name) {
        super(env, base, name);
    }
    
    public YangStringImpl (Env env, BuiltinType base) {
        super(env, base);
    }
    
    public YangStringImpl (Env env) {
        super(env, BuiltinType.STRING);
    }

    @Override
    public YangLength getLength() {
        // Gives only the length declared on this type, or null; inherited lengths come from
        // getActualLength.
        if (null != length) {
            return length;
        }
        return null;
    }
    
    public String getActualLength() {
        if (null != length) {
            return length.getName();
        }
        // Without a local length, the search recurses into the base typedef's type while it is
        // still a string type. It returns null once it reaches a type with neither a length nor a
        // string implementation.
        if (null != derived) {
            Type type = derived.getType();
            if (type instanceof YangStringImpl) {
                return ((YangStringImpl)type).getActualLength();
            }
        }
        return null;
    }

    @Override
    public boolean setLength(YangLength length) {
        if (null == length){
            return false;
        } else if (checkLength(length.getName())) {
            this.length = length;
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public boolean checkLength(String length) {
        if (null == length) {
            return false;
        }
        
        Range range = new Range(RangeEx.UINT64_LOW_BOUND, RangeEx.UINT64_HIGH_BOUND);
        range.parseRangeExpression(length);
        if (false == this.isDerivedType) {
            // A positive compareTo means the high bound lies above the uint64 maximum; a negative
            // one below means the low bound lies under the uint64 minimum.
            if (0 < range.getHighBound().compareTo(RangeEx.UINT64_HIGH_BOUND)) {
                return false;
            }
            if (0 > range.getLowBound().compareTo(RangeEx.UINT64_LOW_BOUND)) {
                return false;
            }
        }
        else {
            YangString ancestor = this;
            String lengthString = null;
            Range derivedRange = new Range(RangeEx.UINT64_LOW_BOUND, RangeEx.UINT64_HIGH_BOUND);
            
            // the new length must lie within every length restriction along the derivation chain
            while (true == ancestor.isDerivedType()) {
                
                ancestor = (YangString)(ancestor.getDerived().getType());
                if (null == ancestor.getLength()) {
                    continue;
                }
                lengthString = ancestor.getLength().getName();
                if (null == lengthString) {
                    continue;
                }
                derivedRange.parseRangeExpression(lengthString);
                if (! derivedRange.isInRange(range)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Pattern createPattern(String pattern) {
        Pattern created = null;
        try {
            // The pattern is only created here, not added; callers must pass it to addPattern. If
            // any of the three exceptions occurs, its stack trace is printed and null is returned.
            created = (Pattern) ModelFactory.getModelInstance(newSubEnv(), YangKeyword.PATTERN.getKeyword(), pattern);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }     
        return created;
    }

    @Override
    public boolean addPattern(Pattern pattern) {
        if (null == pattern) {
            return false;
        }
        // The list is created before the duplicate check, so it can exist while empty.
        if (null == patterns) {
            patterns = new ArrayList<Pattern>(1);
        }
        // Duplicates are judged by equal pattern text, so adding the same expression twice returns
        // false the second time.
        if (hasPattern(pattern.getName())) {
            return false;
        }
        patterns.add(pattern);
        return true;
    }

    @Override
    public boolean hasPattern(String patternString) {
        if (null == patterns) {
            return false;
        }
        int size = getPatternsNumber();
        for (int i = 0; i < size; i++) {
            Pattern pattern = getPattern(i);
            if (null != pattern) {
                if (pattern.getName().equals(patternString)) {
                    return true;
                }
            }            
        }
        return false;
    }

    @Override
    public Pattern getPattern(int index) {
        if (null == patterns) {
            return null;
        }
        // An index at or past the size gives null rather than an exception.
        if (index >= patterns.size()) {
            return null;
        }
        return patterns.get(index);
    }

    @Override
    public Pattern removePattern(int index) {
        if (null == patterns) {
            return null;
        }
        if (index >= patterns.size()) {
            return null;
        }
        // Removing a pattern shifts every later pattern down by one index.
        return patterns.remove(index);
    }

    @Override
    public int getPatternsNumber() {
        if (null == patterns) {
            return 0;
        }
        return patterns.size();
    }

}
