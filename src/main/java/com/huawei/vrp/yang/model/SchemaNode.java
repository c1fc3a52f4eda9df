package com.huawei.vrp.yang.model;

import com.huawei.vrp.util.QName;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.net.URI;
import java.util.ArrayList;

/** 提供节点的通用属性的接口  <p>
 *
 */
public interface SchemaNode extends MetaDef, Deviationable
{

    /** 获取节点名字
     * @return 该节点的名字
     */
    String getName();

    /** 设置节点名字
     * @param pName  节点名字
     */
    void setName(String pName);

    /** 获取节点的限定名字
     * @return 节点的限定名字
     */
    QName getQName();

    /** 获取被引用类型 比如说是 Grouping
     * @return 被引用类型
     */
    ModelElement getRefElement();

    /** 设置被引用类型
     * @param refElement refElement
     */
    void setRefElement(ModelElement refElement);

    /** 获取父节点
     * @return 父节点
     */
    SchemaNode getParent();

    /** 设置父节点
     * @param parent 父节点
     */
    void setParent(SchemaNode parent);

    /** 获取所有的子节点
     * @return 子节点数组列表
     */
    ArrayList<SchemaNode> getSons();

    /** 获取指定名称的子节点
     * @param name 节点名字
     * @return 子节点
     */
    SchemaNode getSon(String name);

    /** 根据命名空间获取指定名称的子节点
     * @param name      名字
     * @param namespace 命名空间
     * @return 指定名称的子节点
     */
    SchemaNode getSon(String name, URI namespace);

    /** 添加子节点
     * @param son 子节点
     * @return 添加是否成功
     */
    boolean addSon(SchemaNode son);

    /** 移除指定的子节点
     * @param name 子节点名字
     * @return 被移除的子节点
     */
    SchemaNode removeSon(String name);

    /** 根据命名空间移除指定的子节点
     * @param name      名字
     * @param namespace 命名空间
     * @return 被移除的子节点
     */
    SchemaNode removeSon(String name, URI namespace);

    /** 获取命名空间
     * @return 命名空间
     */
    URI getNamespace();

    /** 设置命名空间
     * @param namespace namespace
     */
    void setNamespace(URI namespace);

    /** 设置该节点对应的Tree种类
     * @param treeType treeType
     */
    void setTreeType(SchemaTreeType treeType);

    /** 获取该节点对应的Tree种类
     * @return treeType
     */
    SchemaTreeType getTreeType();

    /** 验证该schemaNode的合法性
     * @return validator
     */
    Validator validate();

    /** 获取该节点的Schema Config属性
     * @return 是否schemaConfig true/false
     */
    boolean isSchemaConfig();

    /** 判断该节点对于schema而言是否为mandatory
     * @return 是否mandatory true/false
     */
    boolean isSchemaMandatory();

    /** 判断该节点是否被生效使用
     * @return boolean
     */
    boolean isInUse();

    /** 设置该节点是否生效
     * @param use  use
     */
    void setInUse(boolean use);

    /** 根据相对路径获取对应的SchemaNode
     * @param descentPath 相对路径
     * @return 对应的SchemaNode
     */
    SchemaNode getSchemaNodeByDescentPath(String descentPath);

    /** 获取该schemaNode的Unknown个数
     * @return unknown个数
     */
    int getUnknownsNumber();

    /** 添加Unknown
     * @param unknown unknown
     * @return boolean
     */
    boolean addUnknown(YangUnknown unknown);

    /** 获取指定的Unknown
     * @param index index
     * @return unknown
     */
    YangUnknown getUnknown(int index);

    /** 获取指定的Unknown
     * @param prefix prefix
     * @param keyword keyword
     * @return unknown
     */
    YangUnknown getUnknown(String prefix, String keyword);

    /** 移除指定索引的Unknown
     * @param index 索引
     * @return unknown
     */
    YangUnknown removeUnknown(int index);

    /** 移除指定的Unknown
     * @param prefix prefix
     * @param keyword keyword
     * @return unknown
     */
    YangUnknown removeUnknown(String prefix, String keyword);

    /** 设置当前所属主模式
     * @param curModule  curModule
     */
    void setCurModule(MainModule curModule);

    /** 获取当前所属主模式
     * @return MainModule
     */
    MainModule getCurModule();

    /** 获取绝对路径
     * @return  absoultePath
     */
    String getAbsoultePath();

}
