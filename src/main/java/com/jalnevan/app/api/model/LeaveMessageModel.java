/*
 * Request body holding one free-text message, written only through its setter.
 */
package com.jalnevan.app.api.model;

/**
 * LeaveMessageModel
 *
 * 用户留言请求参数
 */
public class LeaveMessageModel extends BaseModel {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
