package com.jalnevan.app.api.model;

public class EncryptModel extends BaseModel {
    /**
     * encryption  待加密的参数和值
     * secureKey  aes key 加密过的字符串
     * finalKey  final key 加密过的字符串
     */
    private String encryption; // 待加密的参数和值
    private String secureKey; //aes key 加密过的字符串
    private String finalKey; //final key 加密过的字符串

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public String getSecureKey() {
        return secureKey;
    }

    public void setSecureKey(String secureKey) {
        this.secureKey = secureKey;
    }

    public String getFinalKey() {
        return finalKey;
    }

    public void setFinalKey(String finalKey) {
        this.finalKey = finalKey;
    }
}
