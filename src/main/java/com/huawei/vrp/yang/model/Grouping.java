package com.huawei.vrp.yang.model;

/**
 *  分组
 */

public interface Grouping extends Entity, DataDefContainer, TypedefContainer, GroupingDefContainer,
        SchemaNodeSupport
{

    /**
     * 获取指定索引的Action
     * @param index 索引
     * @return Action
     */
    Action getAction(int index);

    /**
     * 获取Action的个数
     * @return Action个数
     */
    int getActionsNumber();

}
