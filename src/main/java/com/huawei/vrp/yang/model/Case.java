package com.huawei.vrp.yang.model;

import java.util.ArrayList;

/**
 *  Case节点
 */

public interface Case extends Node, DataDefContainer
{

    /**
     * 是否为简写的Case
     * @return 是否简写
     */
    boolean isShortCase();

    /**
     * 设置是否为简写的Case
     * @param isShortCase 是否简写
     * @return 设置是否成功
     */
    boolean setIsShortCase(boolean isShortCase);

    /**
     * 获取数据子节点
     * @return 数据子节点列表
     */
    ArrayList<ModelElement> getDataSons();

}
