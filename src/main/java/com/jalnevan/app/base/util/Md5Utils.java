/*
 * Hashes a string's UTF-8 bytes with MD5 and hex-encodes the 16-byte digest into 32 characters,
 * returning null for null input or on any failure.
 */
package com.jalnevan.app.base.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 工具：UTF-8 字节的 MD5，32 位小写十六进制
 */
public class Md5Utils {

    private Md5Utils() {
    }

    public static String md5(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xf after the shift drops the sign bits of Java's signed bytes. For
                // byte -1 (0xff), b >> 4 is -1, which masks to 15 and gives 'f'. forDigit yields
                // lowercase letters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
