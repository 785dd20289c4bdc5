/*
 * Returns only a temporary token, held with a plain getter and setter.
 */
package com.jalnevan.app.api.vo;

public class GetVerifyCodeVo extends BaseVO {

    /**
     * 临时令牌
     */
    private String tempToken;

    public String getTempToken() {
        return tempToken;
    }

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

}
