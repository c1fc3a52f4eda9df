package com.huawei.vrp.yang.model;

/**
 *   表示类型为leaf的树节点
 *
 */
public interface SchemaLeaf extends SchemaNode, ConfigSupport, MustSupport,
        Deviationable
{

    /** 获取该Leaf是否Mandatory属性
     * @return Leaf对应的Mandatory属性
     */
    Boolean isMandatory();

    /** 设置该Leaf是否Mandatory属性
     * @param mandatory mandatory
     */
    void setMandatory(Boolean mandatory);

    /** 获取默认Leaf值
     * @return 默认Leaf值
     */
    String getDefault();

    /** 设置默认Leaf值
     * @param defaultValue defaultValue
     */
    void setDefault(String defaultValue);

    /** 获取该Leaf的Type属性
     * @return Leaf的Type属性，也就是其类型
     */
    Type getType();

    /** 设置该Leaf的Type属性
     * @param type leaf类型
     * @return boolean
     */
    boolean setType(Type type);

    /** 获取该Leaf的单位
     * @return 该Leaf的单位
     */
    String getUnits();

    /** 设置该Leaf的单位
     * @param units units
     */
    void setUnits(String units);

}
