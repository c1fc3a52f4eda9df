package com.huawei.vrp.yang.model;

/**
 *  Leaf-list节点
 */

public interface LeafList extends Node, ConfigSupport, MustSupport
{

    /**
     * 获取Type
     * @return Type
     */
    Type getType();

    /**
     * 设置Type
     * @param type 类型
     * @return 设置是否成功
     */
    boolean setType(Type type);

    /**
     * 获取单位
     * @return 单位
     */
    String getUnits();

    /**
     * 设置单位
     * @param units 单位
     */
    void setUnits(String units);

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

}
