/*
 * Holds a flat, insertion-ordered list of schema nodes, created on the first add. Nodes can be
 * looked up or removed either by local name alone or by QName; a QName match requires the node's
 * namespace URI text to equal the QName's namespace URI. Each add does a QName lookup first, so
 * two nodes with the same name and namespace raise a ModelException naming both element paths,
 * while nodes with the same name in different namespaces can coexist.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.QName;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.SchemaNodesContainer;
import com.huawei.vrp.yang.model.util.ModelUtil;

import java.util.ArrayList;

/**
 * an implementation SchemaNodesContainer.
 * <p>
 *
 */
public class SchemaNodesContainerImpl implements SchemaNodesContainer {
    /**
     * an array of all schema nodes
     */
    private ArrayList<SchemaNode> schemaNodes;

    @Override
    public ArrayList<SchemaNode> getSchemaNodes() {
        return schemaNodes;
    }

    /**
     * The name-only lookup returns the first match in insertion order, whatever its namespace, and
     * skips null entries.
     */
    @Override
    public SchemaNode getSchemaNode(String name) {
        if (null == name) {
            return null;
        }

        if (null == schemaNodes) {
            return null;
        }

        for (SchemaNode node : schemaNodes) {
            if (null != node) {
                if (node.getName().equals(name)) {
                    return node;
                }
            }
        }

        return null;
    }

    @Override
    public SchemaNode getSchemaNode(QName qname) {
        if (null == qname) {
            return null;
        }

        if (null == schemaNodes) {
            return null;
        }

        for (SchemaNode node : schemaNodes) {
            if (null != node) {
                if (node.getName().equals(qname.getLocalName())
                    && node.getNamespace().toASCIIString().equals(qname.getNamespace().getURI())) {
                    return node;
                }
            }
        }

        return null;
    }

    @Override
    public boolean addSchemaNodes(ArrayList<SchemaNode> dataNodes) throws ModelException {
        if (null == dataNodes) {
            return false;
        }

        // Nodes are added in list order, and the loop stops at the first node refused, such as a
        // null entry. Nodes added before it stay in the container, and a duplicate likewise throws
        // partway through with the earlier nodes kept.
        for (int i = 0; i < dataNodes.size(); i++) {
            SchemaNode node = dataNodes.get(i);

            if (!addSchemaNode(node)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean addSchemaNode(SchemaNode dataNode) throws ModelException {
        if (null == dataNode) {
            return false;
        }

        SchemaNode node = getSchemaNode(dataNode.getQName());

        if (null != node) {
            throw new ModelException(ErrTag.ERROR, dataNode.getRefElement(), "duplicated defintion occurs, path:"
                + ModelUtil.getElementName(node.getRefElement()) + " current path:"
                + ModelUtil.getElementName(dataNode.getRefElement()));
        }

        if (null == schemaNodes) {
            schemaNodes = new ArrayList<SchemaNode>();
        }

        return schemaNodes.add(dataNode);
    }

    @Override
    public SchemaNode removeSchemaNode(String name) {
        if (null == name) {
            return null;
        }

        if (null == schemaNodes) {
            return null;
        }

        for (SchemaNode node : schemaNodes) {
            if (null != node) {
                // Only the first node with this name is removed. Returning right after the removal
                // keeps the for-each loop from continuing over the changed list.
                if (node.getName().equals(name) && schemaNodes.remove(node)) {
                    return node;
                }
            }
        }

        return null;
    }

    @Override
    public SchemaNode removeSchemaNode(QName qname) {
        if (null == qname) {
            return null;
        }

        if (null == schemaNodes) {
            return null;
        }

        for (SchemaNode node : schemaNodes) {
            if (null != node) {
                if (node.getName().equals(qname.getLocalName())
                    && node.getNamespace().toASCIIString().equals(qname.getNamespace().getURI())
                    && schemaNodes.remove(node)) {
                    return node;
                }
            }
        }

        return null;
    }

}
