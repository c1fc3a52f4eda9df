package com.huawei.vrp.yang.model;

import com.huawei.vrp.util.QName;

import java.util.ArrayList;

/**
 * Nodes can be looked up or removed either by plain name or by QName. Adding a node may fail by
 * returning false or by throwing ModelException, so callers must handle both.
 */
public interface SchemaNodesContainer
{

    /**
     * 获取SchemaNodes
     * @return  ArrayList
     */
    ArrayList<SchemaNode> getSchemaNodes();

    /**
     * 根据名字获取SchemaNode
     * @param name 名字
     * @return schemaNode
     */
    SchemaNode getSchemaNode(String name);

    /**
     * 根据QName获取SchemaNode
     * @param qName QName
     * @return SchemaNode
     */
    SchemaNode getSchemaNode(QName qName);

    /**
     * 添加SchemaNode组
     * @param schemaNodes ArrayList<SchemaNode>
     * @return boolean
     * @throws ModelException ModelException
     */
    boolean addSchemaNodes(ArrayList<SchemaNode> schemaNodes) throws ModelException;

    /**
     * 添加SchemaNode
     * @param schemaNode SchemaNode
     * @return boolean
     * @throws ModelException ModelException
     */
    boolean addSchemaNode(SchemaNode schemaNode) throws ModelException;

    /**
     * 移除SchemaNode 根据名字
     * @param name  名字
     * @return SchemaNode
     */
    SchemaNode removeSchemaNode(String name);

    /**
     * 移除SchemaNode 根据QName
     * @param qName QName
     * @return SchemaNode
     */
    SchemaNode removeSchemaNode(QName qName);

}
