package com.huawei.vrp.yang.model;

/**
 *  标识
 */

public interface Identity extends Entity
{

    /**
     * 获取base
     * @return base标识名
     */
    String getBase();

    /**
     * 设置base
     * @param base base标识名
     * @return 设置是否成功
     */
    boolean setBase(String base);

}
