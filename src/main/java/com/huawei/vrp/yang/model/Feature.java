package com.huawei.vrp.yang.model;

/**
 *  特性
 */

public interface Feature extends Entity, IfFeatureSupport
{

}
