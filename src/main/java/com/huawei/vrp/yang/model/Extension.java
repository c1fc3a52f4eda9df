package com.huawei.vrp.yang.model;

/**
 *  扩展语句定义
 */

public interface Extension extends Entity
{

    /**
     * 获取argument
     * @return Argument
     */
    Argument getArgument();

    /**
     * 设置argument
     * @param argument Argument
     */
    void setArgument(Argument argument);

}
