/*
 * One read-only step in the after-sale history: its detail text and creation time, both strings.
 */
package com.jalnevan.app.api.vo;

/**
 * BlissOrderReturnHistoryVo
 *
 * 售后进度记录
 */
public class BlissOrderReturnHistoryVo extends BaseVO {

    private String detail;
    private String createTime;

    public String getDetail() {
        return detail;
    }

    public String getCreateTime() {
        return createTime;
    }
}
