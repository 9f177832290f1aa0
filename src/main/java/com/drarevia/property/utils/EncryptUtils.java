/*
 * Hashes text with the platform's MD5 and formats the 16-byte digest as lower-case hex through a
 * lookup table.
 */
package com.drarevia.property.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class EncryptUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private EncryptUtils() {
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits, e.g. md5("abc") =
     * "900150983cd24fb0d6963f7d28e17f72". Used for request signatures.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The mask undoes sign extension: byte 0xF0 is -16, -16 >> 4 is -1, and -1 & 0x0f
                // is 15, giving 'f'.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this case is wrapped as unchecked rather
            // than declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 密码摘要：与 md5 相同（小写），调用方按需转大写
     */
    public static String md5Str(String text) {
        return md5(text);
    }
}
