package com.huawei.vrp.yang.model;

/**
 *  identityref类型
 */

public interface IdentityRef extends Type
{

    /**
     * 获取base标识
     * @return base标识名
     */
    String getBaseIdentity();

    /**
     * 设置base标识
     * @param base base标识名
     * @return 设置是否成功
     */
    boolean setBaseIdentity(String base);

}
