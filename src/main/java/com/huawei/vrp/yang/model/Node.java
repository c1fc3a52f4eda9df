/*
 * Marker interface that adds nothing beyond the DataDefElement contract.
 */
package com.huawei.vrp.yang.model;

public interface Node extends DataDefElement
{

}
