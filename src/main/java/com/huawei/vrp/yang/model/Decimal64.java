package com.huawei.vrp.yang.model;

/**
 *  decimal64类型
 */

public interface Decimal64 extends Type
{

    /**
     * 获取fraction-digits
     * @return fraction-digits
     */
    int getFractionDigits();

    /**
     * 检查fraction-digits是否合法
     * @param fractionDigits fraction-digits
     * @return 合法返回true
     */
    boolean checkFractionDigits(int fractionDigits);

    /**
     * 设置fraction-digits
     * @param fractionDigits fraction-digits
     * @return 设置是否成功
     */
    boolean setFractionDigits(int fractionDigits);

    /**
     * 获取范围限制
     * @return YangRange
     */
    YangRange getRange();

    /**
     * 设置范围限制
     * @param range YangRange
     * @return 设置是否成功
     */
    boolean setRange(YangRange range);

}
