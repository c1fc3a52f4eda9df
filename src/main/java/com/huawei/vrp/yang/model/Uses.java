package com.huawei.vrp.yang.model;

import java.util.ArrayList;

/**
 *  Uses引用
 */

public interface Uses extends DataDefElement
{

    /**
     * 获取引用的Grouping
     * @return Grouping
     */
    Grouping getRefGrouping();

    /**
     * 创建一个Augment
     * @param name Augment的目标路径
     * @return Augment
     * @throws ModelException 模型异常
     */
    Augment createAugment(String name) throws ModelException;

    /**
     * 添加Augment
     * @param augment Augment
     * @return 添加是否成功
     * @throws ModelException 模型异常
     */
    boolean addAugment(Augment augment) throws ModelException;

    /**
     * 获取指定索引的Augment
     * @param index 索引
     * @return Augment
     */
    Augment getAugment(int index);

    /**
     * 删除指定索引的Augment
     * @param index 索引
     * @return 被删除的Augment
     */
    Augment removeAugment(int index);

    /**
     * 获取Augment的个数
     * @return Augment个数
     */
    int getAugmentsNumber();

    /**
     * 添加Refine
     * @param refine Refine
     * @return 添加是否成功
     */
    boolean addRefine(Refine refine);

    /**
     * 获取指定索引的Refine
     * @param index 索引
     * @return Refine
     */
    Refine getRefine(int index);

    /**
     * 删除指定索引的Refine
     * @param index 索引
     * @return 被删除的Refine
     */
    Refine removeRefine(int index);

    /**
     * 获取Refine的个数
     * @return Refine个数
     */
    int getRefinesNumber();

    /**
     * 获取数据子节点
     * @return 数据子节点列表
     */
    ArrayList<ModelElement> getDataSons();

}
