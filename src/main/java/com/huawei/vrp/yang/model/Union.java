package com.huawei.vrp.yang.model;

/**
 *  union类型
 */

public interface Union extends Type
{

    /**
     * 获取成员类型的个数
     * @return 成员类型个数
     */
    int getTypesNumber();

    /**
     * 创建成员类型
     * @param name 类型名字
     * @return Type
     */
    Type createType(String name);

    /**
     * 添加成员类型
     * @param type Type
     * @return 添加是否成功
     */
    boolean addType(Type type);

    /**
     * 获取指定索引的成员类型
     * @param index 索引
     * @return Type
     */
    Type getType(int index);

    /**
     * 根据名字获取成员类型
     * @param name 类型名字
     * @return Type
     */
    Type getType(String name);

    /**
     * 删除指定索引的成员类型
     * @param index 索引
     * @return 被删除的Type
     */
    Type removeType(int index);

    /**
     * 根据名字删除成员类型
     * @param name 类型名字
     * @return 被删除的Type
     */
    Type removeType(String name);

}
