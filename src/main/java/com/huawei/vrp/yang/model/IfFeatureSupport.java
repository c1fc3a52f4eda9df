package com.huawei.vrp.yang.model;

/**
 *  支持if-feature
 */

public interface IfFeatureSupport
{

    /**
     * 检查if-feature
     * @param feature Feature名字
     * @return 是否合法
     */
    boolean checkIfFeature(String feature);

    /**
     * 添加if-feature
     * @param feature Feature名字
     * @return 添加是否成功
     */
    boolean addIfFeature(String feature);

    /**
     * 获取指定索引的if-feature
     * @param index 索引
     * @return Feature名字
     */
    String getIfFeature(int index);

    /**
     * 删除指定索引的if-feature
     * @param index 索引
     * @return 被删除的Feature名字
     */
    String removeIfFeature(int index);

    /**
     * 获取if-feature的个数
     * @return if-feature个数
     */
    int getIfFeaturesNumber();

}
