package com.huawei.vrp.util;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * convert a hyphenated name to upper camel case, e.g. "leaf-list" to "LeafList"
     *
     * @param str input name
     * @return String upper camel case name
     */
    public static String toUpperCamelCase(String str) {
        if (null == str) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : str.split("-")) {
            if (part.length() != 0) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb.toString();
    }
}
