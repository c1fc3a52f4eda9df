package com.huawei.vrp.util;

/**
 * Character class checks on text.
 */
public class Unicode {

    /**
     * check whether the text contains a Chinese character: a Han ideograph, CJK punctuation
     * (U+3000..U+303F) or a full-width form (U+FF00..U+FFEF)
     *
     * @param str input text
     * @return boolean true if a Chinese character is found, false otherwise
     */
    public static boolean containChinese(String str) {
        if (null == str) {
            return false;
        }
        return str.codePoints().anyMatch(c -> (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)
            || (c >= 0x3000 && c <= 0x303F) || (c >= 0xFF00 && c <= 0xFFEF));
    }
}
