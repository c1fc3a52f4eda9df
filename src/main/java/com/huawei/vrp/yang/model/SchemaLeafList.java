package com.huawei.vrp.yang.model;

/**
 *  描述类型为leaflist的树节点  <p>
 *
 */
public interface SchemaLeafList extends SchemaNode, ConfigSupport, MustSupport,
        Deviationable
{

    /** 获取该LeafList的类型
     * @return 该LeafList的类型
     */
    Type getType();

    /** 设置该LeafList的类型
     * @param type type
     * @return boolean
     */
    boolean setType(Type type);

    /** 获取该LeafList的单位
     * @return 该LeafList的单位
     */
    String getUnits();

    /** 设置该LeafList的单位
     * @param units units
     */
    void setUnits(String units);

    /** 获取该LeafList的MinElements
     * @return 该LeafList的MinElements
     */
    Integer getMinElements();

    /** 设置该LeafList的MinElements
     * @param minElements minElements
     */
    void setMinElements(Integer minElements);

    /** 获取该LeafList的MaxElements
     * @return maxElements
     */
    Integer getMaxElements();

    /** 设置该LeafList的MaxElements
     * @param maxElements maxElements
     */
    void setMaxElements(Integer maxElements);

    /** 设置该LeafList的MaxElements
     * @param maxElements maxElements
     */
    void setMaxElements(String maxElements);

    /** 是否没有上限元素了
     * @return 是否没有上限元素了
     */
    boolean isUnBounded();

}
