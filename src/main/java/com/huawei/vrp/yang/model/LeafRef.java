package com.huawei.vrp.yang.model;

/**
 *  leafref类型
 */

public interface LeafRef extends Type
{

    /**
     * 获取path
     * @return path
     */
    String getPath();

    /**
     * 设置path
     * @param path path
     * @return 设置是否成功
     */
    boolean setPath(String path);

    /**
     * 检查path是否合法
     * @param path path
     * @return 合法返回true
     */
    boolean checkPath(String path);

}
