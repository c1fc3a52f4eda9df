package com.huawei.vrp.util;

/**
 * Severity of a message. getFieldName returns the text printed before ": " in a message.
 */
public enum ErrTag {
    ERROR("error"),
    WARNING("warning");
    private String fieldName;

    ErrTag(String name) {
        this.fieldName = name;
    }

    public String getFieldName() {
        return fieldName;
    }
}
