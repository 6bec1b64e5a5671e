/*
 * Hashes text to lowercase hex MD5; getNewMD5 delegates to getMD5, so both return the same string.
 */
package com.qh.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * The 32-character lowercase hex MD5 of the text's UTF-8 bytes.
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each signed byte as two unsigned hex digits, so -1 becomes ff and 16
                // bytes give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getNewMD5(String text) {
        return getMD5(text);
    }
}
