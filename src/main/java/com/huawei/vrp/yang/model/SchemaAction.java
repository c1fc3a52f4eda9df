/*
 * Schema-tree node type with no members beyond the general node contract.
 */
package com.huawei.vrp.yang.model;

public interface SchemaAction extends SchemaNode
{
}
