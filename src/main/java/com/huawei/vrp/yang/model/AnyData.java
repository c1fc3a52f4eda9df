package com.huawei.vrp.yang.model;

/**
 *  Anydata节点
 */

public interface AnyData extends Node, ConfigSupport, MustSupport
{

    /**
     * 获取mandatory的值
     * @return mandatory的值
     */
    Boolean isMandatory();

    /**
     * 设置mandatory的值
     * @param mandatory mandatory的值
     */
    void setMandatory(Boolean mandatory);

}
