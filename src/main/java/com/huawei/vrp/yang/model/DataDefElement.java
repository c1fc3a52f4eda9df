package com.huawei.vrp.yang.model;

import com.huawei.vrp.util.ILinkData;

/**
 *  数据定义元素
 */

public interface DataDefElement extends Entity, IfFeatureSupport, SchemaNodeSupport, ILinkData
{

    /**
     * 获取when条件
     * @return When
     */
    When getWhen();

    /**
     * 设置when条件
     * @param when When
     * @return 设置是否成功
     */
    boolean setWhen(When when);

    /**
     * 获取父节点
     * @return 父节点
     */
    DataDefElement getParent();

    /**
     * 设置父节点
     * @param parent 父节点
     */
    void setParent(DataDefElement parent);

    /**
     * 获取下一个节点
     * @return 下一个节点
     */
    DataDefElement getNext();

    /**
     * 设置下一个节点
     * @param next 下一个节点
     */
    void setNext(DataDefElement next);

    /**
     * 获取前一个节点
     * @return 前一个节点
     */
    DataDefElement getPre();

    /**
     * 设置前一个节点
     * @param pre 前一个节点
     */
    void setPre(DataDefElement pre);

}
