/*
 * Holds a single public key String, exposed only through its getter.
 */
package com.jalnevan.app.api.vo;

/**
 * PublicKeyVo
 *
 * RSA 公钥
 */
public class PublicKeyVo extends BaseVO {

    private String publicKey;

    public String getPublicKey() {
        return publicKey;
    }
}
