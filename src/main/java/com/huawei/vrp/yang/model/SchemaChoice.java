package com.huawei.vrp.yang.model;

/**
 *   表示类型为SchemaChoice的树节点
 *
 */
public interface SchemaChoice extends SchemaNode, Augmentable, ConfigSupport,
        Deviationable
{

    /** 获取该Choice是否Mandatory属性 **/
    Boolean isMandatory();

    /** 设置该Choice是否Mandatory属性 **/
    void setMandatory(Boolean mandatory);

    /** 获取该Choice的默认值
     *
     * @return 默认值
     */
    String getDefault();

    /** 设置该Choice的默认值
     *
     * @param defaultValue defaultValue
     */
    void setDefault(String defaultValue);

}
