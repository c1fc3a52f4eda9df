/*
 * Enumerates the three definition status values, each carrying its lowercase text, and offers a
 * lookup from that text back to the constant.
 */
package com.huawei.vrp.yang.model;

/**
 * 描述该定义状态
 *
 */

public enum Status
{
    /**
     *  生效的  该定义是生效的。
     */
    CURRENT("current"),
    /**
     *  已废弃的，不赞成的  该定义已被废弃，但是仍然有效。
     */
    DEPRECATED("deprecated"),
    /**
     *  作废的，过期的  该定义过期。
     */
    OBSOLETE("obsolete");

    private String status;

    Status(String status)
    {
        this.status = status;
    }

    /**
     *  返回 Status 实例对应的的String
     * @return   String
     */
    public String getStatus()
    {
        return status;
    }

    /**
     *   根据字符串返回对应的Status实例对象
     * @param status        字符串
     * @return              Status实例对象，无匹配时返回null
     */
    public static Status getStatus(String status)
    {
        // Lookup compares exact, case-sensitive text. Null, "Current" or any unlisted word returns
        // null instead of throwing, so a caller must treat null as unrecognized.
        if (null == status)
        {
            return null;
        }
        else if ("current".equals(status))
        {
            return CURRENT;
        }
        else if ("deprecated".equals(status))
        {
            return DEPRECATED;
        }
        else if ("obsolete".equals(status))
        {
            return OBSOLETE;
        }
        else
        {
            return null;
        }
    }

}
