package com.huawei.vrp.yang.model;

/**
 * Schema-tree node type with no members beyond the general node contract.
 */
public interface SchemaRpc extends SchemaNode
{
}
