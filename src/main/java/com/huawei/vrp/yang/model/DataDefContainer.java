package com.huawei.vrp.yang.model;

/**
 *  数据定义的容器
 */

public interface DataDefContainer
{

    /**
     * 获取数据定义的个数
     * @return 数据定义个数
     */
    int getDataDefsNumber();

    /**
     * 获取指定索引的数据定义
     * @param index 索引
     * @return 数据定义
     */
    DataDefElement getDataDef(int index);

    /**
     * 添加数据定义
     * @param def 数据定义
     * @return 添加是否成功
     * @throws ModelException 模型异常
     */
    boolean addDataDef(DataDefElement def) throws ModelException;

    /**
     * 删除指定索引的数据定义
     * @param index 索引
     * @return 被删除的数据定义
     */
    DataDefElement removeDataDef(int index);

    /**
     * 移动数据定义
     * @param src 源数据定义
     * @param dst 目标数据定义
     * @return 移动是否成功
     */
    boolean moveDataDef(DataDefElement src, DataDefElement dst);

    /**
     * 根据索引移动数据定义
     * @param srcIndex 源索引
     * @param dstIndex 目标索引
     * @return 移动是否成功
     */
    boolean moveDataDef(int srcIndex, int dstIndex);

    /**
     * 创建一个Container
     * @param name Container名字
     * @return Container
     */
    Container createContainer(String name);

    /**
     * 添加Container
     * @param container Container
     * @return 添加是否成功
     * @throws ModelException 模型异常
     */
    boolean addContainer(Container container) throws ModelException;

    /**
     * 根据名字获取Container
     * @param name Container名字
     * @return Container
     */
    Container getContainer(String name);

    /**
     * 根据名字删除Container
     * @param name Container名字
     * @return 被删除的Container
     */
    Container removeContainer(String name);

    /**
     * 创建一个Leaf
     * @param name Leaf名字
     * @return Leaf
     */
    Leaf createLeaf(String name);

    /**
     * 添加Leaf
     * @param leaf Leaf
     * @return 添加是否成功
     * @throws ModelException 模型异常
     */
    boolean addLeaf(Leaf leaf) throws ModelException;

    /**
     * 根据名字获取Leaf
     * @param name Leaf名字
     * @return Leaf
     */
    Leaf getLeaf(String name);

    /**
     * 根据名字删除Leaf
     * @param name Leaf名字
     * @return 被删除的Leaf
     */
    Leaf removeLeaf(String name);

    /**
     * 创建一个LeafList
     * @param name LeafList名字
     * @return LeafList
     */
    LeafList createLeafList(String name);

    /**
     * 添加LeafList
     * @param leafList LeafList
     * @return 添加是否成功
     * @throws ModelException 模型异常
     */
    boolean addLeafList(LeafList leafList) throws ModelException;

    /**
     * 根据名字获取LeafList
     * @param name LeafList名字
     * @return LeafList
     */
    LeafList getLeafList(String name);

    /**
     * 根据名字删除LeafList
     * @param name LeafList名字
     * @return 被删除的LeafList
     */
    LeafList removeLeafList(String name);

    /**
     * 创建一个YangList
     * @param name YangList名字
     * @return YangList
     */
    YangList createList(String name);

    /**
     * 添加YangList
     * @param list YangList
     * @return 添加是否成功
     * @throws ModelException 模型异常
     */
    boolean addList(YangList list) throws ModelException;

    /**
     * 根据名字获取YangList
     * @param name YangList名字
     * @return YangList
     */
    YangList getList(String name);

    /**
     * 根据名字删除YangList
     * @param name YangList名字
     * @return 被删除的YangList
     */
    YangList removeList(String name);

    /**
     * 创建一个Choice
     * @param name Choice名字
     * @return Choice
     */
    Choice createChoice(String name);

    /**
     * 添加Choice
     * @param choice Choice
     * @return 添加是否成功
     * @throws ModelException 模型异常
     */
    boolean addChoice(Choice choice) throws ModelException;

    /**
     * 根据名字获取Choice
     * @param name Choice名字
     * @return Choice
     */
    Choice getChoice(String name);

    /**
     * 根据名字删除Choice
     * @param name Choice名字
     * @return 被删除的Choice
     */
    Choice removeChoice(String name);

    /**
     * 创建一个Anyxml
     * @param name Anyxml名字
     * @return Anyxml
     */
    Anyxml createAnyxml(String name);

    /**
     * 添加Anyxml
     * @param anyxml Anyxml
     * @return 添加是否成功
     * @throws ModelException 模型异常
     */
    boolean addAnyxml(Anyxml anyxml) throws ModelException;

    /**
     * 根据名字获取Anyxml
     * @param name Anyxml名字
     * @return Anyxml
     */
    Anyxml getAnyxml(String name);

    /**
     * 根据名字删除Anyxml
     * @param name Anyxml名字
     * @return 被删除的Anyxml
     */
    Anyxml removeAnyxml(String name);

    /**
     * 创建一个Uses
     * @param name Uses名字
     * @return Uses
     */
    Uses createUses(String name);

    /**
     * 添加Uses
     * @param uses Uses
     * @return 添加是否成功
     * @throws ModelException 模型异常
     */
    boolean addUses(Uses uses) throws ModelException;

    /**
     * 根据名字获取Uses
     * @param name Uses名字
     * @return Uses
     */
    Uses getUses(String name);

    /**
     * 根据名字删除Uses
     * @param name Uses名字
     * @return 被删除的Uses
     */
    Uses removeUses(String name);

    /**
     * 根据名字获取节点
     * @param name 节点名字
     * @return 节点
     */
    Node getNode(String name);

    /**
     * 根据名字删除节点
     * @param name 节点名字
     * @return 被删除的节点
     */
    Node removeNode(String name);

}
