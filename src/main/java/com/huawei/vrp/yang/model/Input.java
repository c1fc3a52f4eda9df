package com.huawei.vrp.yang.model;

/**
 *  输入参数
 */

public interface Input extends ModelElement, DataDefContainer, TypedefContainer,
        GroupingDefContainer, SchemaNodeSupport
{

}
