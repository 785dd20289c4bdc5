/*
 * Encrypts a UTF-8 string with AES in CBC mode and returns the ciphertext as one line of Base64,
 * or null when any input is missing or any step fails.
 */
package com.jalnevan.app.base.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密：AES/CBC/PKCS5Padding，key = finalKey(16字节)，iv = secureKey(16字节)，结果 Base64(NO_WRAP)
 */
public class AESUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private AESUtils() {
    }

    /**
     * @param key     密钥（finalKey）
     * @param iv      向量（secureKey）
     * @param content 明文
     * @return Base64 密文，失败返回 null
     */
    public static String encrypt(String key, String iv, String content) {
        // A null argument returns null before any cipher is created.
        if (key == null || iv == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key's UTF-8 bytes must total 16, 24 or 32 and the IV's exactly 16, or init
            // throws and the catch returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(UTF_8)));
            // PKCS5 padding rounds up to whole 16-byte blocks, so a 20-byte plaintext gives 32
            // bytes of ciphertext.
            byte[] encrypted = cipher.doFinal(content.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
