package com.huawei.vrp.yang.model;

/**
 *  枚举项（enumeration类型中的enum）
 */

public interface YangEnum extends Entity
{

    /**
     * 获取value
     * @return value
     */
    int getValue();

    /**
     * 是否设置了value
     * @return 设置了value返回true
     */
    boolean hasValue();

    /**
     * 设置value
     * @param value value
     */
    void setValue(int value);

}
