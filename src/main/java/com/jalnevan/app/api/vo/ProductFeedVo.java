package com.jalnevan.app.api.vo;

import java.math.BigDecimal;

/**
 * ProductFeedVo
 *
 * 商品楼层
 */
public class ProductFeedVo extends BaseVO {

    private String type;
    private String value;    //商品ID
    private String imgUrl;
    private String title;
    private String description;
    private BigDecimal marketPrice;
    private BigDecimal salePrice;
    private boolean isCollection;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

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
