package com.huawei.vrp.yang.model;

/**
 *  长度限制
 */

public interface YangLength extends ModelElement, MetaDef
{

    /**
     * 获取error-app-tag
     * @return error-app-tag
     */
    String getErrorAppTag();

    /**
     * 设置error-app-tag
     * @param errorAppTag error-app-tag
     */
    void setErrorAppTag(String errorAppTag);

    /**
     * 获取错误信息
     * @return 错误信息
     */
    String getErrorMessage();

    /**
     * 设置错误信息
     * @param errorMessage 错误信息
     */
    void setErrorMessage(String errorMessage);

}
