package com.huawei.vrp.yang.model;

/**
 *  导入模式
 */

public interface Import extends ModelElement
{

    /**
     * 获取前缀
     * @return 前缀
     */
    String getPrefix();

    /**
     * 设置前缀
     * @param prefix 前缀
     */
    void setPrefix(String prefix);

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
     * 获取被导入的模式
     * @return 被导入的MainModule
     */
    MainModule getImportedModule();

    /**
     * 设置被导入的模式
     * @param importedModule 被导入的MainModule
     */
    void setImportedModule(MainModule importedModule);

}
