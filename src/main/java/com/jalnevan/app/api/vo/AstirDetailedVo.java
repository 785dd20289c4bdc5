/*
 * Read-only topic detail: name, description, image, a list of ProductFeedVo items and the cart
 * goods count.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * AstirDetailedVo
 *
 * 专题详情
 */
public class AstirDetailedVo extends BaseVO {

    private String name;
    private String description;
    private String image;
    private List<ProductFeedVo> goods;
    /**
     * Boxed, so it is null when absent rather than 0.
     */
    private Integer shoppingCartGoodsNum;    //购物车商品数

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<ProductFeedVo> getGoods() {
        return goods;
    }

    public Integer getShoppingCartGoodsNum() {
        return shoppingCartGoodsNum;
    }
}
