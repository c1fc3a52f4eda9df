package com.huawei.vrp.yang.model;

/**
 *  未知语句（扩展语句的使用）
 */

public interface YangUnknown extends ModelElement
{

    /**
     * 获取前缀
     * @return 前缀
     */
    String getPrefix();

    /**
     * 获取扩展语句的名字
     * @return 扩展语句名字
     */
    String getExtensionName();

    /**
     * 检查关键字
     * @param keyword 关键字
     * @return 关键字是否合法
     */
    boolean checkKeyword(String keyword);

    /**
     * 获取子元素的个数
     * @return 子元素个数
     */
    int getSubElementsNumber();

    /**
     * 获取指定索引的子元素
     * @param index 索引
     * @return 子元素
     */
    ModelElement getSubElement(int index);

    /**
     * 是否存在子元素
     * @param m 子元素
     * @return 存在返回true
     */
    boolean hasSubElement(ModelElement m);

    /**
     * 添加子元素
     * @param m 子元素
     * @return 添加是否成功
     */
    boolean addSubElement(ModelElement m);

    /**
     * 删除子元素
     * @param m 子元素
     * @return 被删除的子元素
     */
    ModelElement removeSubElement(ModelElement m);

}
