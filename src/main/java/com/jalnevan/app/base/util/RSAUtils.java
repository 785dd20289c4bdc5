/*
 * Encrypts a byte array with an RSA public key given as Base64. It splits the data into blocks
 * that fit the key size, encrypts each one and returns the joined ciphertext as one Base64 string,
 * or null on empty input or failure.
 */
package com.jalnevan.app.base.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密：公钥为 Base64 的 X.509 格式，RSA/ECB/PKCS1Padding 分段加密（每段 模长-11 字节），
 * 各段密文拼接后 Base64(NO_WRAP)
 */
public class RSAUtils {

    private RSAUtils() {
    }

    /**
     * @param data      待加密数据
     * @param publicKey 服务端公钥（Base64）
     * @return Base64 密文，失败返回 null
     */
    public static String combineRSAInfo(byte[] data, String publicKey) {
        // Empty data or an empty key is treated like null, so no key or cipher is built.
        if (data == null || data.length == 0 || publicKey == null || publicKey.length() == 0) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // This is the modulus size in bytes minus 11 bytes of PKCS#1 padding. A 2048-bit key
            // gives 256 - 11 = 245 bytes per block. 500 bytes of data go in as 245, 245 and 10 and
            // come out as three 256-byte blocks, 768 bytes in all.
            int blockSize = (key.getModulus().bitLength() + 7) / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += blockSize) {
                int len = Math.min(blockSize, data.length - offset);
                // doFinal returns the cipher to its initialized state, so one instance encrypts
                // every block.
                out.write(cipher.doFinal(data, offset, len));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
