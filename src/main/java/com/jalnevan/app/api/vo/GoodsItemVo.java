/*
 * Describes a goods option node that can nest: each instance carries property and pvalue fields,
 * SKU data such as id, name, market price and price, an image, a selection flag and stock limits,
 * plus child items of the same type. Nothing is computed here; callers fill and read the tree
 * through accessors.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;
import java.util.List;

public class GoodsItemVo extends BaseVO{

    /**
     * Children use this same class, so the structure can go to any depth; the field is null until
     * set, not an empty list.
     */
    private List<GoodsItemVo> items;
    private String propertyName;
    private Long pvalueId;
    private String pvalue;

    private Long skuId;
    private String skuName;
    private BigDecimal marketPrice;

    private BigDecimal price;
    private String img;
    /**
     * A wrapper Boolean, so the flag can be null as well as true or false; its accessors are
     * getSelected and setSelected, giving the bean property selected.
     */
    private Boolean isSelected;

    /**
     * Both stock limits are Integer and are null when unset, so unboxing them without a check
     * throws NullPointerException.
     */
    private Integer districtMaxStock;
    private Integer cityMaxStock;
    private Boolean is_arrive_in_2h;

    private List<Long> pValueIds;    //skuID的属性ids属性

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(BigDecimal marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    /**
     * Accessor names keep the lowercase p after get and set, matching the field pValueIds.
     */
    public List<Long> getpValueIds() {
        return pValueIds;
    }

    public void setpValueIds(List<Long> pValueIds) {
        this.pValueIds = pValueIds;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Integer getDistrictMaxStock() {
        return districtMaxStock;
    }

    public void setDistrictMaxStock(Integer districtMaxStock) {
        this.districtMaxStock = districtMaxStock;
    }

    public Integer getCityMaxStock() {
        return cityMaxStock;
    }

    public void setCityMaxStock(Integer cityMaxStock) {
        this.cityMaxStock = cityMaxStock;
    }

    public Boolean getIs_arrive_in_2h() {
        return is_arrive_in_2h;
    }

    public void setIs_arrive_in_2h(Boolean is_arrive_in_2h) {
        this.is_arrive_in_2h = is_arrive_in_2h;
    }



    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public Long getPvalueId() {
        return pvalueId;
    }

    public void setPvalueId(Long pvalueId) {
        this.pvalueId = pvalueId;
    }

    public String getPvalue() {
        return pvalue;
    }

    public void setPvalue(String pvalue) {
        this.pvalue = pvalue;
    }

    public List<GoodsItemVo> getItems() {
        return items;
    }

    public void setItems(List<GoodsItemVo> items) {
        this.items = items;
    }
}
