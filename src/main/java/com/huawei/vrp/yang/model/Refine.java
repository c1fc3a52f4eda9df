package com.huawei.vrp.yang.model;

/**
 *   提炼模式
 */

public interface Refine extends ModelElement, MetaDef, MustSupport
{

    /** 最小元素默认值 **/
    int MIN_ELEMENT = 0;

    /** 最大元素默认值 **/
    String MAX_ELEMENT = "unbounded";

    /** 最大元素默认转整数 **/
    int IMAX_ELEMENTS = Integer.MAX_VALUE;

    /** 获取config值
     * 若为true则提供配置数据，否则提供状态数据。 */
    Boolean isConfig();

    /** 设置config值
     * 若为true则提供配置数据，否则提供状态数据。
     * @param pConfig 为 true/false
     * @return boolean 设置是否成功
     */
    boolean setConfig(Boolean pConfig);

    /** 获取Default的value
     * @return String
     */
    String getDefaultValue();

    /** 设置Default的value
     *  @param pDefaultValue 新的默认值String
     *  @return boolean 设置是否成功
     */
    boolean setDefaultValue(String pDefaultValue);

    /** 获取mandatory的值
     * @return Boolean
     */
    Boolean isMandatory();

    /** 设置mandatory的value
     *  @param pMandatory mandatory的值
     * @return 设置是否成功
     */
    boolean setMandatory(Boolean pMandatory);

    /** 获取Presence
     * @return Presence
     */
    String getPresence();

    /** 设置Presence
     *  @param pPresence 新的Presence
     * @return boolean
     */
    boolean setPresence(String pPresence);

    /** 获取最小Element
     * @return 最小Element
     */
    Integer getMinElements();

    /** 设置最小Element
     *  @param pMinElements 新的最小Element
     * @return boolean
     */
    boolean setMinElements(Integer pMinElements);

    /** 获取最大Element
     * @return Integer
     */
    Integer getMaxElements();

    /** 设置最大Element
     *  @param pMaxElements 新的最大Element Integer
     * @return boolean
     */
    boolean setMaxElements(Integer pMaxElements);

    /** 以字符串设置最大Element
     * @param pMaxElements 正整数或"unbounded"的字符串
     * @return 设置是否成功
     */
    boolean setMaxElements(String pMaxElements);

    /** 获取unbounded
     * @return boolean
     */
    boolean hasUnbounded();

}
