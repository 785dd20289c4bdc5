/*
 * Product filter request that adds a category, chosen property filters, a price range, an in-stock
 * switch and a sort rule to the paging fields inherited from PageModel.
 */
package com.jalnevan.app.api.model;

import com.jalnevan.app.api.vo.PropertyVo;
import java.util.List;

/**
 * FilterRequestDataModel
 *
 * 商品筛选请求参数
 */
public class FilterRequestDataModel extends PageModel {

    private Long categoryId;
    private List<PropertyVo> filterList;
    /**
     * Prices stay strings and are not parsed or compared here, so a minimum above the maximum
     * passes through unchanged.
     */
    private String minPrice;
    private String maxPrice;
    /**
     * Primitive, so it is false unless set.
     */
    private boolean hasStock;    //仅看有货
    /**
     * Boxed, so it is null when no sort rule is given, unlike hasStock.
     */
    private Integer orderRule;    //排序规则

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setFilterList(List<PropertyVo> filterList) {
        this.filterList = filterList;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setHasStock(boolean hasStock) {
        this.hasStock = hasStock;
    }

    public void setOrderRule(Integer orderRule) {
        this.orderRule = orderRule;
    }
}
