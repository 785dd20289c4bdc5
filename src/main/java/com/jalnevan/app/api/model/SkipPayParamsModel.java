/*
 * Bundles the values needed to open the payment page: order id, amount, goods name, pay type and a
 * numeric type. Every field except type can be read back through a getter.
 */
package com.jalnevan.app.api.model;

import java.math.BigDecimal;

/**
 * SkipPayParamsModel
 *
 * 跳转支付页参数
 */
public class SkipPayParamsModel extends BaseModel {

    private String showOrderId;
    private BigDecimal amount;
    private String goodsName;
    /**
     * Uses the same code values as the type field in PayModel.
     */
    private String payType;    //1.订单支付 2.充值
    /**
     * Boxed and write-only, so it stays null until set.
     */
    private Integer type;

    public String getShowOrderId() {
        return showOrderId;
    }

    public void setShowOrderId(String showOrderId) {
        this.showOrderId = showOrderId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
