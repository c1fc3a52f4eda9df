package com.huawei.vrp.yang.model;

/**
 *  整数类型（int8至uint64）
 */

public interface YangInteger extends Type
{

    /**
     * 获取范围限制
     * @return YangRange
     */
    YangRange getRange();

    /**
     * 设置范围限制
     * @param yangrange YangRange
     * @return 设置是否成功
     */
    boolean setRange(YangRange yangrange);

}
