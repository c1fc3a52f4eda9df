package com.huawei.vrp.yang.model;

/**
 *  instance-identifier类型
 */

public interface InstanceIdentifier extends Type
{

    /**
     * 获取require-instance
     * @return require-instance
     */
    boolean getRequireInstance();

    /**
     * 设置require-instance
     * @param requireInstance require-instance
     * @return 设置是否成功
     */
    boolean setRequireInstance(boolean requireInstance);

}
