package com.huawei.vrp.yang.model;

/**
 *  enumeration类型
 */

public interface Enumeration extends Type
{

    /**
     * 获取枚举项的实际值
     * @param enumName 枚举项名字
     * @return 实际值
     */
    Integer getEnumActualValue(String enumName);

    /**
     * 添加枚举项
     * @param en YangEnum
     * @return 添加是否成功
     */
    boolean addEnum(YangEnum en);

    /**
     * 获取枚举项的个数
     * @return 枚举项个数
     */
    int getEnumsNumber();

    /**
     * 获取指定索引的枚举项
     * @param index 索引
     * @return YangEnum
     */
    YangEnum getEnum(int index);

    /**
     * 根据名字获取枚举项
     * @param enumName 枚举项名字
     * @return YangEnum
     */
    YangEnum getEnum(String enumName);

    /**
     * 根据名字删除枚举项
     * @param enumName 枚举项名字
     * @return 被删除的YangEnum
     */
    YangEnum removeEnum(String enumName);

    /**
     * 删除指定索引的枚举项
     * @param index 索引
     * @return 被删除的YangEnum
     */
    YangEnum removeEnum(int index);

    /**
     * 获取枚举项的索引
     * @param enumName 枚举项名字
     * @return 索引
     */
    int getEnumIndex(String enumName);

}
