package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.SchemaRpc;

/**
 * SchemaRpc implementation.
 * <p>
 */
public class SchemaRpcImpl extends SchemaNodeImpl implements SchemaRpc {
    /**
     * constructor for construct an child SchemaRpcImpl.
     * @param name
     *   its name
     * @param refNode
     *   the ModelElement reference node
     */
    public SchemaRpcImpl(String name, ModelElement refNode) {
        // Adds no state. The base constructor copies the unknowns, and getInstance uses this class
        // for Rpc elements.
        super(name, refNode);
    }
}
