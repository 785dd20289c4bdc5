/*
 * Login result value object holding a user token and an access token, readable only through
 * getters.
 */
package com.jalnevan.app.api.vo;

/**
 * LoginVo
 *
 * 登录结果
 */
public class LoginVo extends BaseVO {

    private String userToken;
    private String accessToken;

    public String getUserToken() {
        return userToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
