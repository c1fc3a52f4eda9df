package com.huawei.vrp.yang.model;

/**
 *  binary类型
 */

public interface Binary extends Type
{

    /**
     * 获取长度限制
     * @return YangLength
     */
    YangLength getLength();

    /**
     * 设置长度限制
     * @param length YangLength
     * @return 设置是否成功
     */
    boolean setLength(YangLength length);

    /**
     * 检查长度限制是否合法
     * @param length YangLength
     * @return 合法返回true
     */
    boolean checkLength(YangLength length);

}
