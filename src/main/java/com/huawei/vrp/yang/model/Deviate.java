package com.huawei.vrp.yang.model;

/**
 *  偏差操作
 */

public interface Deviate extends ModelElement, MustSupport
{

    /**
     * 获取config
     * @return config，未设置时为null
     */
    Boolean isConfig();

    /**
     * 设置config
     * @param isConfig config
     * @return 设置是否成功
     */
    boolean setConfig(Boolean isConfig);

    /**
     * 获取默认值
     * @return 默认值
     */
    String getDefaultValue();

    /**
     * 设置默认值
     * @param defaultValue 默认值
     * @return 设置是否成功
     */
    boolean setDefaultValue(String defaultValue);

    /**
     * 获取mandatory
     * @return mandatory，未设置时为null
     */
    Boolean isMandatory();

    /**
     * 设置mandatory
     * @param isMandatory mandatory
     * @return 设置是否成功
     */
    boolean setMandatory(Boolean isMandatory);

    /**
     * 获取max-elements
     * @return max-elements
     */
    Integer getMaxElements();

    /**
     * 设置max-elements
     * @param maxElements max-elements
     * @return 设置是否成功
     */
    boolean setMaxElements(Integer maxElements);

    /**
     * 根据字符串设置max-elements
     * @param maxElements max-elements字符串
     * @return 设置是否成功
     */
    boolean setMaxElements(String maxElements);

    /**
     * max-elements是否为unbounded
     * @return 为unbounded返回true
     */
    boolean hasUnBounded();

    /**
     * 获取min-elements
     * @return min-elements
     */
    Integer getMinElements();

    /**
     * 设置min-elements
     * @param minElements min-elements
     * @return 设置是否成功
     */
    boolean setMinElements(Integer minElements);

    /**
     * 获取类型
     * @return Type
     */
    Type getType();

    /**
     * 设置类型
     * @param type Type
     * @return 设置是否成功
     */
    boolean setType(Type type);

    /**
     * 获取units
     * @return units
     */
    String getUnits();

    /**
     * 设置units
     * @param units units
     * @return 设置是否成功
     */
    boolean setUnits(String units);

    /**
     * 获取unique的个数
     * @return unique个数
     */
    int getUniquesNumber();

    /**
     * 添加unique
     * @param unique unique
     * @return 添加是否成功
     */
    boolean addUnique(String unique);

    /**
     * 获取指定索引的unique
     * @param index 索引
     * @return unique
     */
    String getUnique(int index);

    /**
     * 是否存在unique
     * @param unique unique
     * @return 存在返回true
     */
    boolean hasUnique(String unique);

    /**
     * 删除指定索引的unique
     * @param index 索引
     * @return 被删除的unique
     */
    String removeUnique(int index);

    /**
     * 删除指定的unique
     * @param unique unique
     * @return 删除是否成功
     */
    boolean removeUnique(String unique);

}
