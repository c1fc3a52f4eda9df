package com.huawei.vrp.yang.model;

/**
 *  扩展语句的参数
 */

public interface Argument extends ModelElement
{

    /**
     * 获取yin-element
     * @return yin-element
     */
    boolean isYinElement();

    /**
     * 设置yin-element
     * @param yinElement yin-element
     */
    void setYinElement(boolean yinElement);

}
