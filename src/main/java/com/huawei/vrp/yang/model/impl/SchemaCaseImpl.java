/*
 * Schema-tree node for a case statement that adds nothing to the base node beyond its type.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.model.Case;
import com.huawei.vrp.yang.model.SchemaCase;

/**
 * case node instance in schema tree.
 */
public class SchemaCaseImpl extends SchemaNodeImpl implements SchemaCase {
    protected SchemaCaseImpl(String name, Case refNode) {
        super(name, refNode);
    }
}
