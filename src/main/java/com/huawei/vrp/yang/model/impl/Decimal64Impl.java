package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.model.BuiltinType;
import com.huawei.vrp.yang.model.Decimal64;
import com.huawei.vrp.yang.model.YangRange;
import com.huawei.vrp.yang.model.util.Env;

/**
 * decimal64 type
 */
public class Decimal64Impl extends TypeImpl implements Decimal64 {
    /**
     *  fraction digits
     */ 
    private int fractionDigits;

    /**
     * range
     */
    private YangRange range;

    /**
     * Construction
     */
    public Decimal64Impl() {

    }

    /**
     * Construction
     * @param env env
     * @param base base type
     * @param name name
     */
    public Decimal64Impl(Env env, BuiltinType base, String name) {
        super(env, base, name);
    }

    /**
     * Construction
     * @param env env
     * @param base base type
     */
    public Decimal64Impl(Env env, BuiltinType base) {
        super(env, base);
    }

    /**
     * getFractionDigits
     */
    @Override
    public int getFractionDigits() {
        return fractionDigits;
    }

    /**
     * 
     * checkFractionDigits
     * @param fractionDigits digits
     * @return  If compliant;return true;otherwise,return false
     */
    @Override
    public boolean checkFractionDigits(int fractionDigits) {
        if ((1 <= fractionDigits) && (18 >= fractionDigits)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * set fraction digits if they are in range
     */
    @Override
    public boolean setFractionDigits(int fractionDigits) {
        if (true == checkFractionDigits(fractionDigits)) {
            this.fractionDigits = fractionDigits;
        } else {
            return false;
        }
        return true;
    }

    /**
     * getRange
     */
    @Override
    public YangRange getRange() {
        return range;
    }

    /**
     * set range if it matches the fraction digits
     */
    @Override
    public boolean setRange(YangRange range) {
        if (null == range) return false;  
        if(false == checkRangeWithfractionDigits(range)) return false;
        this.range = range;
        return true;
    }

    /**
     * checkRangeWithfractionDigits
     * @param range  range
     * @return If compliant;return true;otherwise,return false
     */
    public boolean checkRangeWithfractionDigits(YangRange range) {
        if (null == range) return false;
        int fractionDigits = this.fractionDigits;
        String rangeStr = range.getName();
        if (null == rangeStr) return false;
        if (!(rangeStr.contains("|"))) {
            return checkFractionDigitsFromStringRange(rangeStr, fractionDigits);            
        }else{
            // Each alternative must pass on its own. For "1..10 | 20.25..max", both "1..10" and
            // "20.25..max" are checked.
            String[] strs = rangeStr.split("\\|");
            if (null == strs) return false;
            int size = strs.length;
            for (int i = 0; i < size; i++) {
                if (null == strs[i]) return false;
                boolean iVal = checkFractionDigitsFromStringRange(strs[i], fractionDigits);
                if (false == iVal) return false;
            }
        }
        return true;
    }

    /**
     * checkFractionDigitsFromString
     * @param string
     * @param fractionDigits
     * @return If compliant;return true;otherwise,return false
     */
    private boolean checkFractionDigitsFromString(String string,int fractionDigits){
        string = string.trim();            
        if (-1 == string.indexOf(".")) return true;
        // Counts the characters after the first dot. With 2 digits allowed, "3.14" passes (2
        // characters) and "3.1415" fails (4 characters). A bound with no dot always passes.
        if ( (string.length() - (string.indexOf(".") + 1))  <= fractionDigits) return true;            
        return false;
    }

    /**
     * checkFractionDigitsFromStringRange
     * @param rangeStr   
     * @param fractionDigits    
     * @return If compliant;return true;otherwise,return false
     */
    private boolean checkFractionDigitsFromStringRange(String rangeStr, int fractionDigits){
        if (!(rangeStr.contains(".."))) {
            return checkFractionDigitsFromString(rangeStr, fractionDigits);
        }else{
            // "1.5..2.25" splits into "1.5" and "2.25". Anything other than exactly two bounds is
            // rejected.
            String[] strs = rangeStr.split("\\.\\.") ;
            if (2 != strs.length) return  false;
            for (int i = 0; i < strs.length; i++) {
                // "max" is skipped only as the upper bound. "min" has no dot, so it passes the
                // digit check.
                if ((1 == i) && "max".equals(strs[i]))return  true;
                boolean iVal = checkFractionDigitsFromString(strs[i], fractionDigits);
                if (false == iVal) return false;
            }
        }
        return true;
    }

}
