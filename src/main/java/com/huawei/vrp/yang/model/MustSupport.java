package com.huawei.vrp.yang.model;

/**
 * MustSupport 必须遵循的条件
 */

public interface MustSupport
{

    /**
     * 添加Must
     * @param must Must
     * @return 添加是否成功
     */
    boolean addMust(Must must);

    /**
     * 获取指定索引的Must
     * @param index 索引
     * @return Must
     */
    Must getMust(int index);

    /**
     * 根据xpath获取Must
     * @param xPath 节点的xpath路径
     * @return Must
     */
    Must getMust(String xPath);

    /**
     * 删除指定索引的Must
     * @param index 索引
     * @return Must
     */
    Must removeMust(int index);

    /**
     * 根据xpath删除Must
     * @param xPath 节点的xpath路径
     * @return Must
     */
    Must removeMust(String xPath);

    /**
     * 获取Must的个数
     * @return 该节点存在Must的数目
     */
    int getMustsNumber();
}
