/*
 * Represents a YANG range restriction whose name holds the range expression text, and can only be
 * built through newInstance. That factory rejects a null environment, a null expression, or an
 * integer expression that fails to parse. Description, reference, error-app-tag and error-message
 * are stored as given with no checks. Any name and any keyword are accepted, and the keyword
 * reported is always the range keyword.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.YangRange;
import com.huawei.vrp.yang.model.util.Env;

public class YangRangeImpl extends ModelElementImpl implements YangRange {

    protected String description;
    protected String reference;
    private String errorAppTag;
    private String errorMessage;

    /**
     * Both constructors are private, so every instance comes from newInstance after its checks.
     */
    private YangRangeImpl() {
    }
    
    private YangRangeImpl(Env env, String name) {
        setEnv(env);
        setName(name);
    }
    
    @Override
    public boolean checkName(String name) {
        return true;
    }
    
    public static YangRange newInstance(Env env, String range) {
        if (null == env) {
            return null;
        }
        if (null == range) {
            return null;
        }
        // Widest bounds, int64 low to uint64 high, so only the syntax can make it fail. Decimal
        // bounds such as "1.5..10.25" are checked by decimal64 against its fraction-digits.
        Range ran = new Range(RangeEx.INT64_LOW_BOUND, RangeEx.UINT64_HIGH_BOUND);
        // A dot left after turning ".." into a space marks a decimal expression, which skips
        // parsing. For example, "1..10" becomes "1 10" and is parsed, while "1.5..10" becomes "1.5
        // 10" and is accepted as it stands.
        if (! range.replace("..", " ").contains(".") && ! ran.parseRangeExpression(range)) {
            return null;
        }
        
        return new YangRangeImpl(env, range);
    }

    @Override
    public void update() {
    }

    @Override
    public String getKeyword() {
        return YangKeyword.RANGE.getKeyword();
    }

    @Override
    public boolean setKeyword(String keyword) {
        return true;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public String getErrorAppTag() {
        return errorAppTag;
    }

    @Override
    public void setErrorAppTag(String errorAppTag) {
        this.errorAppTag = errorAppTag;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
