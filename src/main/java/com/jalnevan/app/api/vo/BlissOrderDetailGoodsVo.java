/*
 * Read-only goods line inside a package: name, description, image, quantity, market price and
 * selling price.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;

/**
 * BlissOrderDetailGoodsVo
 *
 * 订单包裹商品
 */
public class BlissOrderDetailGoodsVo extends BaseVO {

    private String goodsName;
    private String goodsDesc;
    private String imgUrl;
    /**
     * Boxed quantity, so it is null when absent; no line total is computed from num and price
     * here.
     */
    private Integer num;
    private BigDecimal marketPrice;
    private BigDecimal price;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Integer getNum() {
        return num;
    }

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
