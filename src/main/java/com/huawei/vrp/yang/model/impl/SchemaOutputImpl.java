package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.SchemaOutput;

/**
 * SchemaOutput implementation.
 * <p>
 */
public class SchemaOutputImpl extends SchemaNodeImpl implements SchemaOutput {
    /**
     * constructor for construct an child SchemaOutputImpl.
     * @param name
     *   its name
     * @param refNode
     *   the ModelElement reference node
     */
    public SchemaOutputImpl(String name, ModelElement refNode) {
        // Adds no state. The base constructor copies the unknowns, and getInstance uses this class
        // for Output elements.
        super(name, refNode);
    }
}
