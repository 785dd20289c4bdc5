/*
 * Upload token paired with a list of String keys, both exposed only through getters.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * TokenVo
 *
 * 七牛上传凭证
 */
public class TokenVo extends BaseVO {

    private String token;
    private List<String> keys;

    public String getToken() {
        return token;
    }

    public List<String> getKeys() {
        return keys;
    }
}
