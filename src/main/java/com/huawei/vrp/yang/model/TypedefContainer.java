package com.huawei.vrp.yang.model;

/**
 *  Typedef的容器
 */

public interface TypedefContainer
{

    /**
     * 获取Typedef的个数
     * @return Typedef个数
     */
    int getTypedefsNumber();

    /**
     * 创建一个Typedef
     * @param name Typedef名字
     * @return Typedef
     */
    Typedef createTypedef(String name);

    /**
     * 添加Typedef
     * @param typedef Typedef
     * @return 添加是否成功
     */
    boolean addTypedef(Typedef typedef);

    /**
     * 获取指定索引的Typedef
     * @param index 索引
     * @return Typedef
     */
    Typedef getTypedef(int index);

    /**
     * 根据名字获取Typedef
     * @param name Typedef名字
     * @return Typedef
     */
    Typedef getTypedef(String name);

    /**
     * 删除指定索引的Typedef
     * @param index 索引
     * @return 被删除的Typedef
     */
    Typedef removeTypedef(int index);

    /**
     * 根据名字删除Typedef
     * @param name Typedef名字
     * @return 被删除的Typedef
     */
    Typedef removeTypedef(String name);

}
