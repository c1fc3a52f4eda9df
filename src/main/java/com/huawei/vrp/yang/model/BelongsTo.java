package com.huawei.vrp.yang.model;

/**
 *  子模式所属的模式
 */

public interface BelongsTo extends ModelElement
{

    /**
     * 获取前缀
     * @return 前缀
     */
    String getPrefix();

    /**
     * 设置前缀
     * @param prefix 前缀
     */
    void setPrefix(String prefix);

}
