/*
 * Request body carrying only a mobile number string.
 */
package com.jalnevan.app.api.model;

/**
 * MobileModel
 *
 * 手机号请求参数
 */
public class MobileModel extends BaseModel {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
