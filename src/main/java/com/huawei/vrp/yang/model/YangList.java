package com.huawei.vrp.yang.model;

/**
 *  List节点
 */

public interface YangList extends Node, ConfigSupport, MustSupport, DataDefContainer,
        TypedefContainer, GroupingDefContainer
{

    /**
     * 获取key
     * @return key
     */
    String getKey();

    /**
     * 设置key
     * @param key key
     * @return 设置是否成功
     */
    boolean setKey(String key);

    /**
     * 添加unique
     * @param unique unique
     * @return 添加是否成功
     */
    boolean addUnique(String unique);

    /**
     * 获取指定索引的unique
     * @param index 索引
     * @return unique
     */
    String getUnique(int index);

    /**
     * 删除指定索引的unique
     * @param index 索引
     * @return 被删除的unique
     */
    String removeUnique(int index);

    /**
     * 判断unique是否存在
     * @param unique unique
     * @return 是否存在
     */
    boolean hasUnique(String unique);

    /**
     * 获取unique的个数
     * @return unique个数
     */
    int getUniquesNumber();

    /**
     * 创建OrderBy
     * @param orderBy ordered-by取值
     * @return OrderBy
     */
    OrderBy createOrderBy(String orderBy);

    /**
     * 获取OrderBy
     * @return OrderBy
     */
    OrderBy getOrderBy();

    /**
     * 设置OrderBy
     * @param orderBy OrderBy
     */
    void setOrderBy(OrderBy orderBy);

    /**
     * 获取最小元素个数
     * @return 最小元素个数
     */
    Integer getMinElements();

    /**
     * 设置最小元素个数
     * @param minElements 最小元素个数
     */
    void setMinElements(Integer minElements);

    /**
     * 获取最大元素个数
     * @return 最大元素个数
     */
    Integer getMaxElements();

    /**
     * 设置最大元素个数
     * @param maxElements 最大元素个数
     */
    void setMaxElements(Integer maxElements);

    /**
     * 以字符串设置最大元素个数
     * @param maxElements 正整数或"unbounded"的字符串
     */
    void setMaxElements(String maxElements);

    /**
     * 最大元素个数是否无限制
     * @return 是否unbounded
     */
    boolean isUnBounded();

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
