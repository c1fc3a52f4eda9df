package com.huawei.vrp.yang.model;

/**
 *  表示类型为ANYDATA的树节点
 *
 */
public interface SchemaAnyData extends SchemaNode, ConfigSupport, MustSupport,
        Deviationable
{
    /**
     * 设置是否必选
     * @param mandatory 是否必选
     */
    void setMandatory(Boolean mandatory);

    /**
     * 获取是否必选
     * @return boolean 是否必选
     */
    Boolean isMandatory();
}
