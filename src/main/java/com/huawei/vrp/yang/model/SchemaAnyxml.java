package com.huawei.vrp.yang.model;

/**
 *  表示类型为ANYXML的树节点
 *
 */
public interface SchemaAnyxml extends SchemaNode, ConfigSupport, MustSupport,
        Deviationable
{

    /**
     * 设置是否强制要求出现
     * @param mandatory  是否强制要求出现
     */
    void setMandatory(Boolean mandatory);

    /**
     * 获取是否强制要求出现
     * @return  true/false
     */
    Boolean isMandatory();

}
