/*
 * Product feed item that adds a market price, a sale price and a collected flag to the fields it
 * inherits. The flag is primitive and reads false unless assigned.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;

/**
 * ProductFeedVo
 *
 * 商品楼层
 */
public class ProductFeedVo extends CommonFeedVo {

    private BigDecimal marketPrice;
    private BigDecimal salePrice;
    private boolean isCollection;

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public boolean isCollection() {
        return isCollection;
    }
}
