package com.huawei.vrp.yang.model;

/**
 *  Anyxml节点
 */

public interface Anyxml extends Node, ConfigSupport, MustSupport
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
