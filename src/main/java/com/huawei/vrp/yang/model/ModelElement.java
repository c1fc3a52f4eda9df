package com.huawei.vrp.yang.model;

import com.huawei.vrp.util.QName;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Validator;

/**
 *  模型元素
 */

public interface ModelElement
{

    /**
     * 获取名字
     * @return 名字
     */
    String getName();

    /**
     * 设置名字
     * @param name 名字
     * @return 设置是否成功
     */
    boolean setName(String name);

    /**
     * 获取限定名字
     * @return 限定名字
     */
    QName getQName();

    /**
     * 设置限定名字
     * @param qName 限定名字
     * @return 设置是否成功
     */
    boolean setQName(QName qName);

    /**
     * 获取环境
     * @return 环境
     */
    Env getEnv();

    /**
     * 设置环境
     * @param env 环境
     */
    void setEnv(Env env);

    /**
     * 创建子环境
     * @return 子环境
     */
    Env newSubEnv();

    /**
     * 检查名字冲突
     * @param name 名字
     * @return 名字冲突的元素
     */
    ModelElement checkNameConflict(String name);

    /**
     * 验证合法性
     * @return 验证结果
     */
    Validator validate();

    /**
     * 获取关键字
     * @return 关键字
     */
    String getKeyword();

    /**
     * 设置关键字
     * @param keyword 关键字
     * @return 设置是否成功
     */
    boolean setKeyword(String keyword);

    /**
     * 更新
     * @throws ModelException 模型异常
     */
    void update() throws ModelException;

    /**
     * 获取Unknown的个数
     * @return Unknown个数
     */
    int getUnknownsNumber();

    /**
     * 添加Unknown
     * @param unknown Unknown
     * @return 添加是否成功
     */
    boolean addUnknown(YangUnknown unknown);

    /**
     * 获取指定索引的Unknown
     * @param index 索引
     * @return Unknown
     */
    YangUnknown getUnknown(int index);

    /**
     * 根据关键字和名字获取Unknown
     * @param keyword 关键字
     * @param name 名字
     * @return Unknown
     */
    YangUnknown getUnknown(String keyword, String name);

    /**
     * 删除指定索引的Unknown
     * @param index 索引
     * @return 被删除的Unknown
     */
    YangUnknown removeUnknown(int index);

    /**
     * 根据关键字和名字删除Unknown
     * @param keyword 关键字
     * @param name 名字
     * @return 被删除的Unknown
     */
    YangUnknown removeUnknown(String keyword, String name);

}
