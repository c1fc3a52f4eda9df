package com.huawei.vrp.yang.model;

/**
 *   SimpleElement
 *
 */
public interface SimpleElement extends ModelElement
{

}
