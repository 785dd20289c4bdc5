/*
 * Serializable bean holding the fastest delivery time, the chosen delivery time and its type, plus
 * a goods list. ConfirmOrderModel holds OrderGoodsModel items and names its type field
 * deliveryDateType; this class instead holds ShoppingCartGoodsVo items and a deliveryTimeType
 * field.
 */
package com.jalnevan.app.api.model;

import com.jalnevan.app.api.vo.ShoppingCartGoodsVo;

import java.util.List;

public class ReserveOrderDateModel extends BaseModel {

    private String fastestDeliveryTime;
    private String deliveryTime;
    private String deliveryTimeType;
    /**
     * The setter keeps the given list reference, so the list is shared with the caller, not
     * copied.
     */
    private List<ShoppingCartGoodsVo> goodsVoList;

    public String getFastestDeliveryTime() {
        return fastestDeliveryTime;
    }

    public void setFastestDeliveryTime(String fastestDeliveryTime) {
        this.fastestDeliveryTime = fastestDeliveryTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDeliveryTimeType() {
        return deliveryTimeType;
    }

    public void setDeliveryTimeType(String deliveryTimeType) {
        this.deliveryTimeType = deliveryTimeType;
    }

    public List<ShoppingCartGoodsVo> getGoodsVoList() {
        return goodsVoList;
    }

    public void setGoodsVoList(List<ShoppingCartGoodsVo> goodsVoList) {
        this.goodsVoList = goodsVoList;
    }
}
