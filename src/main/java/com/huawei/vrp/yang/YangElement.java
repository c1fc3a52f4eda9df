/*
 * Empty marker type that lets statements and comments share one child list.
 */
package com.huawei.vrp.yang;

public interface YangElement {
	
}
