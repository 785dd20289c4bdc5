/*
 * Registration or password-reset request holding the mobile, password, verification code, a
 * temporary token and a type. Only the mobile can be read back.
 */
package com.jalnevan.app.api.model;

/**
 * RegisterModel
 *
 * 注册/重置密码请求参数
 */
public class RegisterModel extends BaseModel {

    private String mobile;
    private String password;
    private String verificationCode;
    /**
     * Write-only, like the password and verification code.
     */
    private String tempToken;
    /**
     * Primitive int, so it is 0 when never set.
     */
    private int type;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    public void setType(int type) {
        this.type = type;
    }
}
