/*
 * Read-only ledger entry with a description, a signed change amount and a creation time. The time
 * is kept as a String, so any date parsing is left to the caller.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;

/**
 * MienAccountVo
 *
 * 账户明细
 */
public class MienAccountVo extends BaseVO {

    // 流水说明
    private String title;
    // 变动金额(带符号)
    private BigDecimal amount;
    // 时间
    private String createTime;

    public String getTitle() {
        return title;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
