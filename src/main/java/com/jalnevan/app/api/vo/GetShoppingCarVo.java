/*
 * Groups what a shopping cart view returns: delivery type and time as strings, the cart's goods,
 * and three more product lists for history, collections and recommendations. The fields are
 * independent and set through plain setters, except that cartGoods is reachable under two property
 * names.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

public class GetShoppingCarVo extends BaseVO {

    private String deliveryDateType;//配送类型
    private String deliveryTime;//配送时的  时间

    private List<ShoppingCartGoodsVo> cartGoods;//购物车商品
    private List<RecordsProductVo> historyGoods;//历史购买的商品
    private List<RecordsProductVo> collectGoods;//历史收藏的商品

    /**
     * Uses the same element type as the history and collection lists, unlike cartGoods.
     */
    private List<RecordsProductVo> recommendGoods;//推荐的商品

    public String getDeliveryDateType() {
        return deliveryDateType;
    }

    public void setDeliveryDateType(String deliveryDateType) {
        this.deliveryDateType = deliveryDateType;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public List<ShoppingCartGoodsVo> getCartGoods() {
        return cartGoods;
    }

    public void setCartGoods(List<ShoppingCartGoodsVo> cartGoods) {
        this.cartGoods = cartGoods;
    }

    public List<RecordsProductVo> getHistoryGoods() {
        return historyGoods;
    }

    public void setHistoryGoods(List<RecordsProductVo> historyGoods) {
        this.historyGoods = historyGoods;
    }

    public List<RecordsProductVo> getCollectGoods() {
        return collectGoods;
    }

    public void setCollectGoods(List<RecordsProductVo> collectGoods) {
        this.collectGoods = collectGoods;
    }

    public List<RecordsProductVo> getRecommendGoods() {
        return recommendGoods;
    }

    public void setRecommendGoods(List<RecordsProductVo> recommendGoods) {
        this.recommendGoods = recommendGoods;
    }

    /**
     * Second name for cartGoods: getGoods and setGoods read and write the same field as
     * getCartGoods and setCartGoods, so whichever setter runs last wins.
     */
    public List<ShoppingCartGoodsVo> getGoods() {
        return cartGoods;
    }

    public void setGoods(List<ShoppingCartGoodsVo> goods) {
        cartGoods = goods;
    }
}
