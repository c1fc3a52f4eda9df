package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.SchemaNotification;

/**
 * SchemaNotification implementation.
 * <p>
 */
public class SchemaNotificationImpl extends SchemaNodeImpl implements SchemaNotification {
    /**
     * constructor for construct an child SchemaNotificationImpl.
     * @param name
     *   its name
     * @param refNode
     *   the ModelElement reference node
     */
    public SchemaNotificationImpl(String name, ModelElement refNode) {
        // Adds no state. The base constructor copies the element's unknowns, and getInstance uses
        // this class for Notification elements.
        super(name, refNode);
    }
}
