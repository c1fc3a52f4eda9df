package com.huawei.vrp.yang.model;

/**
 *  字段类型
 *
 */
public interface Type extends ModelElement
{
    /**
     * 该类型是否为派生类型
     * @return  boolean
     */
    boolean isDerivedType();

    /**
     * 获取该类型的派生类型
     * @return 该类型的派生类型
     */
    Typedef getDerived();

    /**
     * 设置该类型的派生类型
     * @param derived 该类型的派生类型
     */
    void setDerived(Typedef derived);

    /**
     * 判断 value 是否在当前字段的条件限定内
     * @param value 字段
     * @return true 在当前字段的条件限定内  false 不在当前字段的条件限定内
     */
    boolean checkValue(String value);

    /**
     * 获取本类型的基类型
     * @return 基类型
     */
    Type getBaseType();

    /**
     * 获取本类型的内置基类型
     * @return BuiltinType
     */
    BuiltinType getBase();

    /**
     * 设置本类型的基类型
     * @param base 该类型的基类型
     */
    void setBase(BuiltinType base);
}
