/*
 * Read-only summary of one of the user's orders: display order id, type and status codes, goods
 * name, description, image, quantity and amount. Type and status are plain Integers, and their
 * meanings are not defined in this class.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;

/**
 * MineOrderVo
 *
 * 我的订单
 */
public class MineOrderVo extends BaseVO {

    private String showOrderId;
    private Integer type;
    private Integer status;
    private String goodsName;
    private String description;
    private String imageUrl;
    private Integer num;
    private BigDecimal amount;

    public String getShowOrderId() {
        return showOrderId;
    }

    public Integer getType() {
        return type;
    }

    public Integer getStatus() {
        return status;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getNum() {
        return num;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
