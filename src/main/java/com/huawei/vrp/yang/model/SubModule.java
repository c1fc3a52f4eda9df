package com.huawei.vrp.yang.model;

/**
 *   确定所属Module
 *
 */
public interface SubModule extends Module
{

    /** 获取BelongsTo
     *
     * @return BelongsTo
     */
    BelongsTo getBelongsto();

    /** 设置BelongsTo
     *
     * @param belongsTo BelongsTo
     */
    void setBelongsto(BelongsTo belongsTo);

    /** 创建一个BelongsTo
     *
     * @param name 名字
     * @return BelongsTo
     */
    BelongsTo createBelongsto(String name);

    /**
     *  Module 关联的主模块
     *
     * @return    MainModule
     */
    MainModule getMainModule();

    /** 设置关联的主模块
     *
     * @param mainModule MainModule
     */
    void setMainModule(MainModule mainModule);

}
