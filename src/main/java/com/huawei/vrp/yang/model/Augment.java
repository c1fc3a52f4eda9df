package com.huawei.vrp.yang.model;

/**
 *  扩展（augment）
 */

public interface Augment extends Entity, DataDefContainer, IfFeatureSupport, SchemaNodeSupport
{

    /**
     * 获取when
     * @return When
     */
    When getWhen();

    /**
     * 设置when
     * @param when When
     * @return 设置是否成功
     */
    boolean setWhen(When when);

    /**
     * 创建Case
     * @param name Case名字
     * @return Case
     * @throws ModelException 模型异常
     */
    Case createCase(String name) throws ModelException;

    /**
     * 添加Case
     * @param c Case
     * @return 添加是否成功
     * @throws ModelException 模型异常
     */
    boolean addCase(Case c) throws ModelException;

    /**
     * 根据名字获取Case
     * @param name Case名字
     * @return Case
     */
    Case getCase(String name);

    /**
     * 根据名字删除Case
     * @param name Case名字
     * @return 被删除的Case
     */
    Case removeCase(String name);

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
