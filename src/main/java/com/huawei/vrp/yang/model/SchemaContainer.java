package com.huawei.vrp.yang.model;

/**
 *   Container节点
 *
 */
public interface SchemaContainer extends SchemaNode, Augmentable, ConfigSupport,
        MustSupport, Deviationable
{
    /** 获取Container的Presence属性
     *
     * @return Container 的Presence
     */
    String getPresence();

    /** 设置Container的Presence属性
     *
     * @param presence 要设置的Presence
     */
    void setPresence(String presence);

}
