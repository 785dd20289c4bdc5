/*
 * Login request with user name, password, login type and an EncryptModel. The first three can be
 * read back through getters, while the encryption holder has only a setter.
 */
package com.jalnevan.app.api.model;

/**
 * LoginModel
 *
 * 登录请求参数
 */
public class LoginModel extends BaseModel {

    private String userName;
    private String password;
    /**
     * Primitive int, so it defaults to 0 when never set, which is neither of the listed values.
     */
    private int loginType;    //1.密码登录 2.验证码/第三方登录
    /**
     * Write-only, so nothing in this class reads it back.
     */
    private EncryptModel encryptModel;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setEncryptModel(EncryptModel encryptModel) {
        this.encryptModel = encryptModel;
    }
}
