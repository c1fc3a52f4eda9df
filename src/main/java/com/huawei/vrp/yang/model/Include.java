package com.huawei.vrp.yang.model;

/**
 *  包含子模式
 */

public interface Include extends ModelElement
{

    /**
     * 获取revision-date
     * @return revision-date
     */
    String getRevisionDate();

    /**
     * 设置revision-date
     * @param revisionDate revision-date
     * @return 设置是否成功
     */
    boolean setRevisionDate(String revisionDate);

    /**
     * 获取被包含的子模式
     * @return SubModule
     */
    SubModule getInclude();

    /**
     * 设置被包含的子模式
     * @param s SubModule
     */
    void setInclude(SubModule s);

}
