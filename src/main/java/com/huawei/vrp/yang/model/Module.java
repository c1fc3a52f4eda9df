package com.huawei.vrp.yang.model;

import java.util.ArrayList;

/**
 *   模式
 */

public interface Module extends ModelElement, MetaDef, DataDefContainer, TypedefContainer, GroupingDefContainer
{

    /** yang1取值 **/
    String YANG_VERSION_10 = "1";

    /** yang1.1取值 **/
    String YANG_VERSION_11 = "1.1";

    /** 获取yang-version
     * @return  yang-version
     */
    String getYangVersion();

    /** 设置yang-version
     * @param yangVersion  yang-version
     */
    void setYangVersion(String yangVersion);

    /** 获取Include的个数
     *
     * @return Include个数
     *
     */
    int getIncludesNumber();

    /** 创建一个Include
     *
     * @param name Include名字
     * @return Include
     */
    Include createInclude(String name);

    /** 添加Include
     *
     * @param include Include
     * @return 添加是否成功
     */
    boolean addInclude(Include include);

    /** 获取指定Include
     *
     * @param index 索引
     * @return Include
     */
    Include getInclude(int index);

    /** 根据名字获取Include
     *
     * @param name Include名字
     * @return Include
     */
    Include getInclude(String name);

    /** 移除指定的Include
     *
     * @param index 索引
     * @return 被删除的Include
     */
    Include removeInclude(int index);

    /** 根据名字删除指定Include
     *
     * @param name Include名字
     * @return 被删除的Include
     */
    Include removeInclude(String name);

    /** 获取Import的个数
     *
     * @return Import个数
     */
    int getImportsNumber();

    /** 创建一个Import
     *
     * @param name Import名字
     * @return Import
     */
    Import createImport(String name);

    /** 添加 Import
     *
     * @param imp import
     * @return 添加是否成功
     */
    boolean addImport(Import imp);

    /** 根据名字获取Import
     *
     * @param name 被导入的模式名字
     * @return 名字为参数1指定的Import
     */
    Import getImport(String name);

    /** 获取第n个Import
     *
     * @param index 索引
     * @return index指定的Import
     */
    Import getImport(int index);

    /** 根据前缀获取一个Import
     *
     * @param prefix 前缀
     * @return 前缀为参数1指定的Import
     */
    Import getImportByPrefix(String prefix);

    /** 获取第n个 Import 并且删除
     *
     * @param index 索引
     * @return 参数1指定的索引的Import
     */
    Import removeImport(int index);

    /** 根据名字获取并删除一个Import
     *
     * @param name 被导入的模式
     * @return 参数1指定的名字的Import
     */
    Import removeImport(String name);

    /** 获取organization
     * @return  organization
     */
    String getOrganization();

    /** 设置organization
     * @param organization  组织信息
     */
    void setOrganization(String organization);

    /** 获取contact
     * @return  contact
     */
    String getContact();

    /** 设置contact
     * @param contact  联系信息
     */
    void setContact(String contact);

    /** Revision的个数
     *
     * @return Revision个数
     */
    int getRevisionsNumber();

    /** 创建一个Revision
     * @param revisionDate  Revision日期
     * @return         Revision
     */
    Revision createRevision(String revisionDate);

    /** 添加Revision
     * @param revision  Revision
     * @return  添加是否成功
     */
    boolean addRevision(Revision revision);

    /** 到目前为止最新的Revision
     * @return         一个最新的Revision
     */
    Revision getCurRevision();

    /** 获取最新的Revision的日期
     * @return         返回最新的Revision的日期
     */
    String getCurRevisionDate();

    /** 获取指定索引的Revision
     * @param index  索引
     * @return  Revision
     */
    Revision getRevision(int index);

    /** 依据Revision的日期获取Revision
     * @param revisionDate  Revision日期
     * @return        Revision
     */

    Revision getRevision(String revisionDate);

    /** 删除并返回指定的Revision
     * @param revisionDate  Revision日期
     * @return    被删除的Revision
     */
    Revision removeRevision(String revisionDate);

    /** 依据Revision的索引删除并返回相应的Revision
     * @param index 索引
     * @return 被删除的Revision
     */
    Revision removeRevision(int index);

    /** Extension的个数
     * @return int
     */
    int getExtensionsNumber();

    /** 创建一个Extension
     * @param name Extension名字
     * @return extension
     */
    Extension createExtension(String name);

    /** 添加Extension
     * @param extension Extension
     * @return    添加是否成功
     */
    boolean addExtension(Extension extension);

    /** 获取Extension
     * @param index 索引
     * @return  指定的extension
     */
    Extension getExtension(int index);

    /** 根据名字获取Extension
     * @param name Extension名字
     * @return extension
     */
    Extension getExtension(String name);

    /** 删除指定索引的Extension
     * @param index  索引
     * @return extension
     */
    Extension removeExtension(int index);

    /** 根据名字删除Extension
     * @param name  被删除Extension的名字
     * @return  extension
     */
    Extension removeExtension(String name);

    /** Feature的个数
     * @return int
     */
    int getFeaturesNumber();

    /** 创建一个Feature
     * @param name  Feature名字
     * @return feature
     */
    Feature createFeature(String name);

    /** 添加Feature
     * @param feature  Feature
     * @return 添加是否成功
     */
    boolean addFeature(Feature feature);

    /** 获取可用Feature的名字列表
     * @return ArrayList<String>
     */
    ArrayList<String> getAvailableFeatureNames();

    /** 获取可用Feature列表
     * @return 可用Feature列表
     */
    ArrayList<Feature> getAvailableFeatures();

    /** 根据名字获取Feature
     * @param name  Feature的名字
     * @return feature
     */
    Feature getFeature(String name);

    /** 获取指定索引的Feature
     * @param index  索引
     * @return feature
     */
    Feature getFeature(int index);

    /** 删除指定索引的Feature
     * @param index  索引
     * @return 被删除的Feature
     */
    Feature removeFeature(int index);

    /** 根据名字删除Feature
     * @param name  需要删除的Feature的名字
     * @return  Feature
     */
    Feature removeFeature(String name);

    /** Identity的个数
     * @return int
     */
    int getIdentitiesNumber();

    /** 创建一个Identity
     * @param iName   Identity名字
     * @return Identity
     * @throws ModelException  模型异常
     */
    Identity createIdentity(String iName) throws ModelException;

    /** 添加Identity
     * @param identity Identity
     * @return 添加是否成功
     */
    boolean addIdentity(Identity identity);

    /** 获取可用Identity的名字列表
     * @return  Identity名字列表
     */
    ArrayList<String> getAvailableIdentityNames();

    /** 获取可用Identity列表
     * @return           Identity列表
     */
    ArrayList<Identity> getAvailableIdentities();

    /** 根据名字获取Identity
     * @param name   Identity名字
     * @return      Identity
     */
    Identity getIdentity(String name);

    /** 获取指定索引的Identity
     * @param index  索引
     * @return identity
     */
    Identity getIdentity(int index);

    /** 删除指定索引的Identity
     * @param index 索引
     * @return Identity
     */
    Identity   removeIdentity(int index);

    /** 根据名字删除Identity
     * @param name  被删除的Identity的名字
     * @return   被删除的Identity
     */
    Identity removeIdentity(String name);

    /** Augment的个数
     * @return int
     */
    int getAugmentsNumber();

    /** 创建一个Augment
     * @param aPath   Augment的目标路径
     * @return augment
     * @throws ModelException   模型异常
     */
    Augment createAugment(String aPath) throws ModelException;

    /** 添加Augment
     * @param augment Augment
     * @return 添加是否成功
     */
    boolean addAugment(Augment augment);

    /** 获取指定索引的Augment
     * @param index 索引
     * @return Augment
     */
    Augment getAugment(int index);

    /** 删除指定索引的Augment
     * @param index    索引
     * @return Augment
     */
    Augment removeAugment(int index);

    /** Rpc的个数
     * @return int
     */
    int getRpcsNumber();

    /** 创建一个Rpc
     * @param name  Rpc名字
     * @return rpc
     * @throws ModelException     模型异常
     */
    Rpc createRpc(String name) throws ModelException;

    /** 添加Rpc
     * @param rpc  Rpc
     * @return 添加是否成功
     * @throws ModelException      模型异常
     */
    boolean addRpc(Rpc rpc) throws ModelException;

    /** 获取指定索引的Rpc
     * @param index 索引
     * @return Rpc
     */
    Rpc getRpc(int index);

    /** 根据名字获取Rpc
     * @param name   Rpc名字
     * @return Rpc
     */
    Rpc getRpc(String name);

    /** 删除指定索引的Rpc
     * @param index     索引
     * @return Rpc
     */
    Rpc removeRpc(int index);

    /** 根据名字删除Rpc
     * @param name  Rpc名字
     * @return  Rpc
     */
    Rpc removeRpc(String name);

    /** Notification的个数
     * @return int
     */
    int getNotificationsNumber();

    /** 创建一个Notification
     * @param name  Notification名字
     * @return notification
     * @throws ModelException  模型异常
     */
    Notification createNotification(String name) throws ModelException;

    /** 添加Notification
     * @param notification  Notification
     * @return 添加是否成功
     * @throws ModelException  模型异常
     */
    boolean addNotification(Notification notification) throws ModelException;

    /** 获取指定索引的Notification
     * @param index   索引
     * @return notification
     */
    Notification getNotification(int index);

    /** 根据名字获取Notification
     * @param name   Notification名字
     * @return   notification
     */
    Notification getNotification(String name);

    /** 删除指定索引的Notification
     * @param index  索引
     * @return notification
     */
    Notification removeNotification(int index);

    /** 根据名字删除Notification
     * @param name   Notification名字
     * @return   notification
     */
    Notification   removeNotification(String name);

    /** Deviation的个数
     * @return int
     */
    int getDeviationsNumber();

    /** 创建一个Deviation
     * @param aPath Deviation的目标路径
     * @return   Deviation
     * @throws ModelException  模型异常
     */
    Deviation createDeviation(String aPath) throws ModelException;

    /** 添加Deviation
     * @param deviation  Deviation
     * @return   添加是否成功
     */
    boolean addDeviation(Deviation deviation);

    /** 获取指定索引的Deviation
     * @param index  索引
     * @return  Deviation
     */
    Deviation getDeviation(int index);

    /** 删除指定索引的Deviation
     * @param index  索引
     * @return   Deviation
     */
    Deviation removeDeviation(int index);

    /** 根据前缀获取模式、子模式
     *
     * @param pPrefix 模式前缀
     * @return 符合该前缀的模式(s)
     */
    ArrayList<Module> getModulesByPrefix(String pPrefix);

    /** 获取 module 模式在本模式（或其子模式）中的前缀
     *
     * @param module 需要判断的模式
     * @return module 的前缀
     */
    String getModulePrefix(Module module);

    /** 判断提供的模式前缀是否为本模式或其子模式的前缀
     *
     * @param prefix 需要被检查的模式前缀
     * @return 当返回 true, 说明该前缀是本模式或其子模式的模式前缀
     */
    boolean isSelfPrefix(String prefix);

    /** 获取本模式的前缀
     * @return    前缀
     */
    String getSelfPrefix();

    /** 根据前缀获取主模式
     *
     * @param prefix 模式前缀
     * @return 主模式
     */
    MainModule getMainModuleByPrefix(String prefix);

}
