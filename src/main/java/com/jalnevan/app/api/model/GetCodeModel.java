/*
 * Verification code request holding a numeric type, the mobile number, a timestamp and an
 * EncryptModel, all write-only.
 */
package com.jalnevan.app.api.model;

/**
 * GetCodeModel
 *
 * 获取验证码请求参数
 */
public class GetCodeModel extends BaseModel {

    private int type;
    private String mobile;
    /**
     * Primitive long, so it reads as 0 if setTimestamp is never called; nothing here fills it from
     * the clock.
     */
    private long timestamp;
    private EncryptModel encryptModel;

    public void setType(int type) {
        this.type = type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEncryptModel(EncryptModel encryptModel) {
        this.encryptModel = encryptModel;
    }
}
