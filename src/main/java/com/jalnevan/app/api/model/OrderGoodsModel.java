/*
 * One line of an order: goods and SKU ids, the quantity, and the selling and market prices.
 */
package com.jalnevan.app.api.model;

import java.math.BigDecimal;

/**
 * OrderGoodsModel
 *
 * 下单商品
 */
public class OrderGoodsModel extends BaseModel {

    private Long goodsId;
    private Long skuId;
    /**
     * Boxed Integer, so it is null until set, and no lower bound is enforced here.
     */
    private Integer num;
    /**
     * No scale or rounding is applied; the BigDecimal is kept as passed.
     */
    private BigDecimal price;
    private BigDecimal marketPrice;

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setMarketPrice(BigDecimal marketPrice) {
        this.marketPrice = marketPrice;
    }
}
