package com.huawei.vrp.yang.model;

/**
 * The error-app-tag and error-message accessors mirror those in Must.
 */
public interface Pattern extends ModelElement, MetaDef
{

    /** 获取error-app-tag
     * @return  string
     */
    String getErrorAppTag();

    /** 设置error-app-tag
     * @param errorAppTag  error-app-tag
     */
    void setErrorAppTag(String errorAppTag);

    /** 获取错误信息
     * @return string
     */
    String getErrorMessage();

    /** 设置错误信息
     * @param errorMessage string
     */
    void setErrorMessage(String errorMessage);

}
