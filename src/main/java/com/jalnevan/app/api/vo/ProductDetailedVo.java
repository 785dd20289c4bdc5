/*
 * Read-only product detail page. It holds the goods id, title, name, description, sale and market
 * prices, gallery and detail images, and SKU item info. It also carries per-city and per-district
 * stock limits, a location, freight conditions and recommended goods. Nested lists reuse other
 * view types, so the page is built as one object graph.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;
import java.util.List;

/**
 * ProductDetailedVo
 *
 * 商品详情
 */
public class ProductDetailedVo extends BaseVO {

    private Long goodsId;
    private String title;
    private String goodsName;
    private String description;
    private BigDecimal price;
    private BigDecimal marketPrice;
    /**
     * Primitive boolean, so it reads false when never assigned; its getter is named
     * isCollection().
     */
    private boolean isCollection;
    private List<String> goodsImgs;
    private List<BlissGoodsDetailImageVo> detailImgs;
    private List<GoodsItemVo> itemInfo;
    /**
     * Stock limits are boxed Integers and may be null, unlike the collection flag; unboxing them
     * without a check throws NullPointerException.
     */
    private Integer cityMaxStock;
    private Integer districtMaxStock;
    private String province;
    private String city;
    private String district;
    private String address;
    private List<BlissFreightConditionWayVo> freightConditions;
    /**
     * Recommendations reuse the feed item type, so each one carries its own market price, sale
     * price and collection flag.
     */
    private List<ProductFeedVo> recommendGoods;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getTitle() {
        return title;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public List<String> getGoodsImgs() {
        return goodsImgs;
    }

    public List<BlissGoodsDetailImageVo> getDetailImgs() {
        return detailImgs;
    }

    public List<GoodsItemVo> getItemInfo() {
        return itemInfo;
    }

    public Integer getCityMaxStock() {
        return cityMaxStock;
    }

    public Integer getDistrictMaxStock() {
        return districtMaxStock;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public List<BlissFreightConditionWayVo> getFreightConditions() {
        return freightConditions;
    }

    public List<ProductFeedVo> getRecommendGoods() {
        return recommendGoods;
    }
}
