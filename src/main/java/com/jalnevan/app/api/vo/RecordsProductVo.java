/*
 * Product record that extends CollectionVo with a goods id, type, name, description, image and two
 * prices. Unlike ProductDetailedVo, goodsId is a String here, so ids taken from the two types must
 * be compared as text.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;

/**
 * RecordsProductVo
 *
 * 商品
 */
public class RecordsProductVo extends CollectionVo {

    private String goodsId;
    private String type;
    private String goodsName;
    private String goodsDesc;
    private String imgUrl;
    private BigDecimal price;
    private BigDecimal marketPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public String getType() {
        return type;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }
}
