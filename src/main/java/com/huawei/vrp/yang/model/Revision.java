package com.huawei.vrp.yang.model;

import com.huawei.vrp.util.ILinkData;

/**
 * Module 的修改历史记录
 */

public interface Revision extends ModelElement, ILinkData, MetaDef
{

}
