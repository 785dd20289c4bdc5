/*
 * Request body carrying one access token, which only its setter writes and nothing here reads
 * back.
 */
package com.jalnevan.app.api.model;

/**
 * AutoLoginModel
 *
 * 自动登录请求参数
 */
public class AutoLoginModel extends BaseModel {

    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
