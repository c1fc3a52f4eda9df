/*
 * Combines model element, data-definition, typedef, grouping and schema-building contracts without
 * adding any members.
 */
package com.huawei.vrp.yang.model;

public interface Output extends ModelElement, DataDefContainer, TypedefContainer,
        GroupingDefContainer, SchemaNodeSupport
{

}
