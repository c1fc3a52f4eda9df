package com.huawei.vrp.yang.model;

/**
 *  Container节点
 */

public interface Container extends Node, ConfigSupport, MustSupport, DataDefContainer,
        TypedefContainer, GroupingDefContainer
{

    /**
     * 获取Presence
     * @return Presence
     */
    String getPresence();

    /**
     * 设置Presence
     * @param presence Presence
     */
    void setPresence(String presence);

    /**
     * 根据名字获取Action
     * @param name Action名字
     * @return Action
     */
    Action getAction(String name);

    /**
     * 获取指定索引的Action
     * @param index 索引
     * @return Action
     */
    Action getAction(int index);

    /**
     * 根据名字删除Action
     * @param name Action名字
     * @return 被删除的Action
     */
    Action removeAction(String name);

    /**
     * 删除指定索引的Action
     * @param index 索引
     * @return 被删除的Action
     */
    Action removeAction(int index);

    /**
     * 添加Action
     * @param action Action
     * @return 添加是否成功
     * @throws ModelException 模型异常
     */
    boolean addAction(Action action) throws ModelException;

    /**
     * 获取Action的个数
     * @return Action个数
     */
    int getActionsNumber();

}
