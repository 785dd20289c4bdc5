/*
 * One goods line in an order, with an id, name, description, image, prices, quantity, and stock,
 * validity and collection flags. Name, description, image and price have setters, so a caller can
 * replace the values shown. The id, market price, quantity and flags stay read-only.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;

/**
 * GoodsOrderDetailGoodsVo
 *
 * 订单商品
 */
public class GoodsOrderDetailGoodsVo extends BaseVO {

    private Long goodsId;
    private String goodsName;
    private String goodsDesc;
    private String imgUrl;
    private BigDecimal price;
    private BigDecimal marketPrice;
    private Integer num;
    /**
     * These booleans are primitive and default to false, so a missing flag reads as out of stock,
     * invalid or not collected.
     */
    private boolean isEnoughStock;    //库存是否充足
    private boolean isValid;    //是否有效
    private boolean isCollection;    //是否已收藏

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * Replaces only the selling price; marketPrice stays as received.
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public Integer getNum() {
        return num;
    }

    public boolean isEnoughStock() {
        return isEnoughStock;
    }

    public boolean isValid() {
        return isValid;
    }

    public boolean isCollection() {
        return isCollection;
    }
}
