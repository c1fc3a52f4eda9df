package com.huawei.vrp.util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers: charset detection, reading, writing and copying.
 */
public class FileUtil {

    /**
     * detect the charset of a file. A BOM decides first, then a strict UTF-8 decode; anything
     * else is taken as GBK.
     *
     * @param file input file
     * @return String charset name, "UTF-8" for UTF-8 text with or without BOM
     * @throws IOException if the file cannot be read
     */
    public static String getCharset(File file) throws IOException {
        if (null == file) {
            return null;
        }
        return getCharset(Files.readAllBytes(file.toPath()));
    }

    /**
     * detect the charset of raw bytes
     *
     * @param bytes file content
     * @return String charset name
     */
    private static String getCharset(byte[] bytes) {
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        try {
            // The default decoder reports malformed input instead of replacing it.
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            return "UTF-8";
        } catch (CharacterCodingException e) {
            return "GBK";
        }
    }

    /**
     * read the whole file as text, decoded with its detected charset, without a leading BOM
     *
     * @param file input file
     * @return String file text
     * @throws IOException if the file cannot be read
     */
    public static String readFile(File file) throws IOException {
        if (null == file) {
            return null;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        return removeUTF8BOM(new String(bytes, getCharset(bytes)));
    }

    /**
     * write text to a file as UTF-8 without BOM, replacing its content
     *
     * @param content text to write
     * @param file output file
     * @return boolean true if written, false otherwise
     */
    public static boolean writeUtf8File(String content, File file) {
        if ((null == content) || (null == file)) {
            return false;
        }
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * copy a file byte by byte, overwriting the destination
     *
     * @param src source file
     * @param dst destination file
     * @return boolean true if copied, false for null input
     * @throws IOException if the copy fails
     */
    public static boolean copy(File src, File dst) throws IOException {
        if ((null == src) || (null == dst)) {
            return false;
        }
        Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    /**
     * remove one leading BOM character
     *
     * @param str input text
     * @return String text without the leading BOM
     */
    public static String removeUTF8BOM(String str) {
        if ((null != str) && str.startsWith("\uFEFF")) {
            return str.substring(1);
        }
        return str;
    }
}
