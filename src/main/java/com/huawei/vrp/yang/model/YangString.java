package com.huawei.vrp.yang.model;

/**
 *  string类型
 */

public interface YangString extends Type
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
     * @param length 长度限制字符串
     * @return 合法返回true
     */
    boolean checkLength(String length);

    /**
     * 创建Pattern
     * @param pattern 正则表达式
     * @return Pattern
     */
    Pattern createPattern(String pattern);

    /**
     * 添加Pattern
     * @param pattern Pattern
     * @return 添加是否成功
     */
    boolean addPattern(Pattern pattern);

    /**
     * 是否存在Pattern
     * @param patternString 正则表达式
     * @return 存在返回true
     */
    boolean hasPattern(String patternString);

    /**
     * 获取指定索引的Pattern
     * @param index 索引
     * @return Pattern
     */
    Pattern getPattern(int index);

    /**
     * 删除指定索引的Pattern
     * @param index 索引
     * @return 被删除的Pattern
     */
    Pattern removePattern(int index);

    /**
     * 获取Pattern的个数
     * @return Pattern个数
     */
    int getPatternsNumber();

}
