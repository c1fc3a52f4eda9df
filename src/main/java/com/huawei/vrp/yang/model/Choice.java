package com.huawei.vrp.yang.model;

import java.util.ArrayList;

/**
 *  Choice节点
 */

public interface Choice extends Node, ConfigSupport
{

    /**
     * 创建一个Case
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
     * 获取指定索引的Case
     * @param index 索引
     * @return Case
     */
    Case getCase(int index);

    /**
     * 获取Case的个数
     * @return Case个数
     */
    int getCasesNumber();

    /**
     * 获取默认值
     * @return 默认值
     */
    String getDefault();

    /**
     * 设置默认值
     * @param defaultValue 默认值
     * @return 设置是否成功
     */
    boolean setDefault(String defaultValue);

    /**
     * 检查默认值
     * @param defaultValue 默认值
     * @return 是否合法
     */
    boolean checkDefaultValue(String defaultValue);

    /**
     * 获取mandatory的值
     * @return mandatory的值
     */
    Boolean isMandatory();

    /**
     * 设置mandatory的值
     * @param mandatory mandatory的值
     */
    void setMandatory(Boolean mandatory);

    /**
     * 获取数据子节点
     * @return 数据子节点列表
     */
    ArrayList<ModelElement> getDataSons();

}
