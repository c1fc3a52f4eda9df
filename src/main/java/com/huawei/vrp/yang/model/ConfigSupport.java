package com.huawei.vrp.yang.model;

/**
 *  支持config属性
 */

public interface ConfigSupport
{

    /**
     * 获取config值
     * @return config值
     */
    Boolean isConfig();

    /**
     * 设置config值
     * @param config config值
     */
    void setConfig(Boolean config);

}
