package com.huawei.vrp.yang.model;

/**
 *  Grouping的容器
 */

public interface GroupingDefContainer
{

    /**
     * 获取Grouping的个数
     * @return Grouping个数
     */
    int getGroupingsNumber();

    /**
     * 创建一个Grouping
     * @param name Grouping名字
     * @return Grouping
     * @throws ModelException 模型异常
     */
    Grouping createGrouping(String name) throws ModelException;

    /**
     * 添加Grouping
     * @param grouping Grouping
     * @return 添加是否成功
     */
    boolean addGrouping(Grouping grouping);

    /**
     * 获取指定索引的Grouping
     * @param index 索引
     * @return Grouping
     */
    Grouping getGrouping(int index);

    /**
     * 根据名字获取Grouping
     * @param name Grouping名字
     * @return Grouping
     */
    Grouping getGrouping(String name);

    /**
     * 删除指定索引的Grouping
     * @param index 索引
     * @return 被删除的Grouping
     */
    Grouping removeGrouping(int index);

    /**
     * 根据名字删除Grouping
     * @param name Grouping名字
     * @return 被删除的Grouping
     */
    Grouping removeGrouping(String name);

}
