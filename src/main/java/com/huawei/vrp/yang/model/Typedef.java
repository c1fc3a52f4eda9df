package com.huawei.vrp.yang.model;

/**
 *   类型的的yang表示
 *
 */
public interface Typedef extends Entity
{

    /** 创建一个Type
     *
     * @param name 名字
     * @return 类型
     * @throws ModelException ModelException
     */
    Type createType(String name) throws ModelException;

    /** 获取Type
     *
     * @return  Type
     */
    Type getType();

    /** 设置Type
     *
     * @param type  类型
     * @return 设置是否成功
     */
    boolean setType(Type type);

    /** 获取单位
     *
     * @return    String
     */
    String getUnits();

    /** 设置单位
     *
     * @param units 单位
     */
    void setUnits(String units);

    /** 获取默认Value
     *
     * @return 默认Value
     */
    String getDefaultValue();

    /** 设置默认Value
     *
     * @param defaultValue 默认Value
     * @return 设置是否成功
     */
    boolean setDefaultValue(String defaultValue);

}
