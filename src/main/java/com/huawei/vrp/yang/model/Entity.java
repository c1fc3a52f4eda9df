package com.huawei.vrp.yang.model;

/**
 *  带状态的实体
 */

public interface Entity extends ModelElement, MetaDef
{

    /**
     * 获取状态
     * @return 状态
     */
    Status getStatus();

    /**
     * 设置状态
     * @param status 状态
     * @return 设置是否成功
     */
    boolean setStatus(Status status);

}
