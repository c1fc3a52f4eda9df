/*
 * Lists the kinds of error that the YANG model checks report, each paired with a fixed English
 * text.
 */
package com.huawei.vrp.yang.model.util;

public enum ErrorCode {
    COMMON_INVALIDNAME(
            "invalid name,alphabet or digital or \"_\" or \"-\" or \".\" is expected, and should start with alphabet or \"_\", and should not start with \"xml\"."),
    MANDATORY_HASDEFAULT("mandatory node must have no default value."),
    MANDATORY_MISSING("mandatory statement missing."),
    INVALID_DEFAULTVALUE("invalid default value."),
    INVALID_VALUE("invalid value."),
    INVALID_CHARACTER("contains invalid character."),
    CONFLICT_NAME("conflict name occurred."),
    COMMON_ERROR("internal error.");
    private String fieldName;

    ErrorCode(String name) {
        this.fieldName = name;
    }

    /**
     * Returns the text given with the constant, which Message appends to its output unchanged.
     */
    public String getFieldName() {
        return fieldName;
    }
}
