/*
 * Schema-tree node that may be augmented, with no members of its own.
 */
package com.huawei.vrp.yang.model;

public interface SchemaOutput extends SchemaNode, Augmentable
{
}
