package com.huawei.vrp.yang.model;

/**
 *  bits类型
 */

public interface Bits extends Type
{

    /**
     * 添加Bit
     * @param bit Bit
     * @return 添加是否成功
     */
    boolean addBit(Bit bit);

    /**
     * 获取Bit的个数
     * @return Bit个数
     */
    int getBitsNumber();

    /**
     * 获取指定索引的Bit
     * @param index 索引
     * @return Bit
     */
    Bit getBit(int index);

    /**
     * 根据名字获取Bit
     * @param bitName Bit名字
     * @return Bit
     */
    Bit getBit(String bitName);

    /**
     * 根据名字删除Bit
     * @param bitName Bit名字
     * @return 被删除的Bit
     */
    Bit removeBit(String bitName);

    /**
     * 删除指定索引的Bit
     * @param index 索引
     * @return 被删除的Bit
     */
    Bit removeBit(int index);

    /**
     * 获取Bit的索引
     * @param bitName Bit名字
     * @return 索引
     */
    int getBitIndex(String bitName);

    /**
     * 交换两个Bit的位置
     * @param index1 索引1
     * @param index2 索引2
     * @return 交换是否成功
     */
    boolean exchangeBits(int index1, int index2);

}
