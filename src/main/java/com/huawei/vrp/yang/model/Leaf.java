package com.huawei.vrp.yang.model;

/**
 *  Leaf节点
 */

public interface Leaf extends Node, ConfigSupport, MustSupport
{

    /**
     * 获取Type
     * @return Type
     */
    Type getType();

    /**
     * 设置Type
     * @param type 类型
     * @return 设置是否成功
     */
    boolean setType(Type type);

    /**
     * 获取单位
     * @return 单位
     */
    String getUnits();

    /**
     * 设置单位
     * @param units 单位
     */
    void setUnits(String units);

    /**
     * 获取默认值
     * @return 默认值
     */
    String getDefaultValue();

    /**
     * 设置默认值
     * @param defaultValue 默认值
     * @return 设置是否成功
     */
    boolean setDefaultValue(String defaultValue);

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
