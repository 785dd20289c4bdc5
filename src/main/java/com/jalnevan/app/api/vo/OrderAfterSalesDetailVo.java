/*
 * Read-only after-sales detail for an order: the same display fields as an order summary plus a
 * list of return-history entries. Type and status are Bytes here rather than Integers, so their
 * values must fit in -128..127.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * OrderAfterSalesDetailVo
 *
 * 售后详情
 */
public class OrderAfterSalesDetailVo extends BaseVO {

    private String showOrderId;
    private Byte type;
    private Byte status;
    private String goodsName;
    private String description;
    private String imageUrl;
    /**
     * The getter returns this list itself, so changes made through it alter this object.
     */
    private List<BlissOrderReturnHistoryVo> historys;

    public String getShowOrderId() {
        return showOrderId;
    }

    public Byte getType() {
        return type;
    }

    public Byte getStatus() {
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

    public List<BlissOrderReturnHistoryVo> getHistorys() {
        return historys;
    }
}
