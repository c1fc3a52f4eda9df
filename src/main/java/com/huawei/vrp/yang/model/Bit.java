package com.huawei.vrp.yang.model;

import java.math.BigInteger;

/**
 *  位（bits类型中的bit）
 */

public interface Bit extends Entity
{

    /** position最小值 **/
    BigInteger MINBITPOS = BigInteger.ZERO;

    /** position最大值 **/
    BigInteger MAXBITPOS = new BigInteger("4294967295");

    /**
     * 获取position
     * @return position
     */
    BigInteger getPosition();

    /**
     * 设置position
     * @param position position
     */
    void setPosition(BigInteger position);

}
