/*
 * Enumerates the two list ordering modes, each holding its lowercase text, and converts between
 * that text and the constants in both directions.
 */
package com.huawei.vrp.yang.model;

/**
 *   OrderBy枚举
 *   该枚举类定义了列表元素的排序方式
 */
public enum OrderBy
{

    /** 系统序 */
    SYSTEM("system"),
    /** 用户序 */
    USER("user");

    private String orderBy;

    OrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }

    /** 获取排序方式对应的字符串
     * @return   String
     */
    public String getOrderBy()
    {
        return orderBy;
    }

    /** 根据字符串获取对应的OrderBy
     * @param orderBy    string
     * @return OrderBy，无匹配时返回null
     */
    public static OrderBy getOrderBy(String orderBy)
    {
        // Matching is exact and case-sensitive. Null or any other text, such as "User", yields
        // null rather than an exception, so callers must check the result.
        if (null == orderBy)
        {
            return null;
        }
        else if ("system".equals(orderBy))
        {
            return SYSTEM;
        }
        else if ("user".equals(orderBy))
        {
            return USER;
        }
        else
        {
            return null;
        }
    }

    @Override
    public String toString()
    {
        return orderBy;
    }

}
