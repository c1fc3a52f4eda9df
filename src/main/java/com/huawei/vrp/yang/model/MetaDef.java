package com.huawei.vrp.yang.model;

/**
 *  描述和引用信息
 */

public interface MetaDef
{

    /**
     * 获取描述
     * @return 描述
     */
    String getDescription();

    /**
     * 设置描述
     * @param description 描述
     */
    void setDescription(String description);

    /**
     * 获取引用
     * @return 引用
     */
    String getReference();

    /**
     * 设置引用
     * @param reference 引用
     */
    void setReference(String reference);

}
