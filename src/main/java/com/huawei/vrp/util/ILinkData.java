package com.huawei.vrp.util;

/**
 * Implementers compare themselves against any Object and return an int difference.
 */
public interface ILinkData {

    /**
     * comparator interface
     *
     * @param obj other object
     * @return int differences between two object
     */
    public int compare(Object obj);
}
