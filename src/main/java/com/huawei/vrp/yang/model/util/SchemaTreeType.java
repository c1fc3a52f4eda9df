/*
 * Names the three kinds of schema tree: data, RPC and notification.
 */
package com.huawei.vrp.yang.model.util;

public enum SchemaTreeType {
    DATATREE, RPCTREE, NOTIFICATIONTREE;
}
