/*
 * Combines entity, data-definition, typedef, grouping, feature and schema-building contracts
 * without adding any members.
 */
package com.huawei.vrp.yang.model;

public interface Notification extends Entity, DataDefContainer, TypedefContainer,
        GroupingDefContainer, IfFeatureSupport, SchemaNodeSupport
{

}
