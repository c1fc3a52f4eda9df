package com.huawei.vrp.yang.model;

/**
 *  可被Deviation修改
 */

public interface Deviationable
{

    /**
     * 处理Deviation
     * @param deviation Deviation
     * @return 处理是否成功
     * @throws ModelException 模型异常
     */
    boolean processDeviation(Deviation deviation) throws ModelException;

}
