package com.huawei.vrp.yang.model;

/**
 *   case节点
 *
 */
public interface SchemaCase extends SchemaNode, Augmentable
{
}
