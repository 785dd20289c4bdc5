/*
 * Wraps one account balance as a BigDecimal, exposed only through its getter.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;

/**
 * MineBalanceVo
 *
 * 账户余额
 */
public class MineBalanceVo extends BaseVO {

    private BigDecimal balance;

    public BigDecimal getBalance() {
        return balance;
    }
}
