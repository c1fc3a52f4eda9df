package com.huawei.vrp.yang.model;

/**
 *  可被Augment扩展
 */

public interface Augmentable
{

}
