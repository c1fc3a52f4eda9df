package com.huawei.vrp.yang.model;

import com.huawei.vrp.yang.model.util.SchemaTreeType;

import java.util.ArrayList;

/**
 * Builds the schema-tree nodes for the given main module and tree type. Failures are reported as
 * ModelException.
 */
public interface SchemaNodeSupport
{

    /**
     * 构造SchemaNode
     * @param mainModule MainModule
     * @param treeType   SchemaTreeType
     * @return ArrayList
     * @throws ModelException ModelException
     */
    ArrayList<SchemaNode> buildSchemaNodes(MainModule mainModule, SchemaTreeType treeType) throws ModelException;
}
