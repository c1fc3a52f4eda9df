package com.huawei.vrp.yang.model;

import java.util.ArrayList;

/**
 *   提供类型为list的Schema节点  <p>
 *
 */
public interface SchemaList extends SchemaNode, Augmentable, ConfigSupport,
        MustSupport, Deviationable
{

    /** 获取该schemaList对应的keyNode
     * @param index 获取第index个
     * @return 第index个keyNode
     */
    SchemaNode getKeyNode(int index);

    /** 获取该schemaList对应的keyNode
     * @param name 名字为name
     * @return 获取名字为name的keyNode
     */
    SchemaNode getKeyNode(String name);

    /** 获取该schemaList对应的keyNode列表
     * @return keyNode列表
     */
    ArrayList<SchemaNode> getKeyNodes();

    /** 获取该schemaList允许的最小元素个数
     * @return schemaList允许的最小元素个数
     */
    Integer getMinElements();

    /** 设置该schemaList允许的最小元素个数
     * @param minElements minElements
     */
    void setMinElements(Integer minElements);

    /** 获取该schemaList允许的最大元素个数
     * @return 该schemaList允许的最大元素个数
     */
    Integer getMaxElements();

    /** 设置该schemaList允许的最大元素个数
     * @param maxElements 设置该schemaList允许的最大元素个数
     */
    void setMaxElements(Integer maxElements);

    /** 设置该schemaList允许的最大元素个数
     * @param maxElements 设置该schemaList允许的最大元素个数
     */
    void setMaxElements(String maxElements);

    /** 该schemaList允许的最大元素个数是否无限制
     * @return 该schemaList允许的最大元素个数是否无限制
     */
    boolean isUnBounded();

    /** 获取该schemaList对应的唯一性约束的个数
     * @return 该schemaList对应的唯一性约束的个数
     */
    int getUniquesNumber();

    /** 添加该schemaList对应的唯一性约束
     * @param schemaUnique schemaUnique
     * @return boolean
     */
    boolean addUnique(String schemaUnique);

    /** 获取该schemaList第index个唯一性约束
     * @param index index
     * @return 第index个唯一性约束
     */
    String getUnique(int index);

    /** 是否该schemaList含有该唯一性约束
     * @param schemaUnique schemaUnique
     * @return 是否该schemaList含有该唯一性约束
     */
    boolean hasUnique(String schemaUnique);

    /** 移除该schemaList第index个唯一性约束
     * @param index index
     * @return 被移除的唯一性约束
     */
    String removeUnique(int index);

    /** 移除该schemaList特定的唯一性约束
     * @param schemaUnique 被移除的唯一性约束
     * @return 是否移除成功
     */
    boolean removeUnique(String schemaUnique);

}
