package com.huawei.vrp.yang.model;

import java.net.URI;

/**
 *  主模式
 */

public interface MainModule extends Module, SchemaNodesContainer
{

    /**
     * 获取命名空间
     * @return 命名空间
     */
    URI getNamespace();

    /**
     * 设置命名空间
     * @param namespace 命名空间
     */
    void setNamespace(URI namespace);

    /**
     * 获取前缀
     * @return 前缀
     */
    String getPrefix();

    /**
     * 设置前缀
     * @param prefix 前缀
     */
    void setPrefix(String prefix);

}
