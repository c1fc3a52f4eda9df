package com.huawei.vrp.yang.model;

/**
 *  条件（when），条件的XPath即其名字
 */

public interface When extends ModelElement, MetaDef
{

}
