/*
 * Payment request holding a type, order number, amount, goods name and payment channel, all
 * write-only.
 */
package com.jalnevan.app.api.model;

import java.math.BigDecimal;

/**
 * PayModel
 *
 * 支付请求参数
 */
public class PayModel extends BaseModel {

    /**
     * Held as a string, so the codes are kept as text rather than numbers.
     */
    private String type;    //1.订单支付 2.充值
    private String orderNo;
    /**
     * Kept exactly as given, without rounding or scale changes.
     */
    private BigDecimal amount;
    private String goodsName;
    private String payment;    //支付渠道

    public void setType(String type) {
        this.type = type;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
