// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与 App 的 AESUtils / RSAUtils / Md5Utils 对应的服务端算法（java.util.Base64，字节完全一致）：
 * AES/CBC/PKCS5Padding，key = finalKey，iv = secureKey（UTF-8 各 16 字节），Base64；
 * RSA/ECB/PKCS1Padding，X.509 公钥 Base64，按 模长-11 分段加密、密文拼接后 Base64。
 */
public final class BackendCrypto {

    /** 整个 JVM 只生成一次：App 永久缓存公钥，同一进程内重启服务端也不能换钥 */
    private static KeyPair keyPair;

    private BackendCrypto() {
    }

    static synchronized KeyPair keyPair() {
        if (keyPair == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                keyPair = g.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    /** Base64 的 X.509 公钥（E1 返回给 App） */
    public static String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair().getPublic().getEncoded());
    }

    /** 私钥分段解密 RSAUtils.combineRSAInfo 的结果 */
    public static String rsaDecrypt(String base64) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(base64);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair().getPrivate());
        int block = (((RSAPublicKey) keyPair().getPublic()).getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** 解密 AESUtils.encrypt(finalKey, secureKey, content) 的结果 */
    public static String aesDecrypt(String finalKey, String secureKey, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(finalKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(secureKey.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** 与 Md5Utils.md5 相同：UTF-8 的 MD5，32 位小写 */
    public static String md5(String s) {
        return hex("MD5", s);
    }

    static String sha256(String s) {
        return hex("SHA-256", s);
    }

    private static String hex(String algorithm, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
