package com.huawei.vrp.yang.model;

/**
 *  偏差
 */

public interface Deviation extends Entity
{

    /**
     * 创建Deviate
     * @param name Deviate名字
     * @return Deviate
     * @throws ModelException 模型异常
     */
    Deviate createDeviate(String name) throws ModelException;

    /**
     * 添加Deviate
     * @param n Deviate
     * @return 添加是否成功
     */
    boolean addDeviate(Deviate n);

    /**
     * 获取指定索引的Deviate
     * @param index 索引
     * @return Deviate
     */
    Deviate getDeviate(int index);

    /**
     * 删除指定索引的Deviate
     * @param index 索引
     * @return 被删除的Deviate
     */
    Deviate removeDeviate(int index);

    /**
     * 获取Deviate的个数
     * @return Deviate个数
     */
    int getDeviatesNumber();

}
