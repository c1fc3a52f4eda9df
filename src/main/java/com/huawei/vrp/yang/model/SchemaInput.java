/*
 * Schema-tree node that may be augmented, with no members of its own.
 */
package com.huawei.vrp.yang.model;

public interface SchemaInput extends SchemaNode, Augmentable
{
}
