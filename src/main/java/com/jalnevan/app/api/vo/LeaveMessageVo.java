/*
 * Value object pairing a message string with a type string, readable only through getters.
 */
package com.jalnevan.app.api.vo;

/**
 * LeaveMessageVo
 *
 * 留言/回复
 */
public class LeaveMessageVo extends BaseVO {

    private String type;
    private String message;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
