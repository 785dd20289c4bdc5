/*
 * Pairs a type string with a master order and a goods order; nothing here enforces which of the
 * two is set for a given type, so either or both may be null.
 */
package com.jalnevan.app.api.vo;

public class OrderDetailVo extends BaseVO {
    private String           type;
    private MasterOrderVo masterOrder;
    private GoodsOrderVo goodsOrder;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MasterOrderVo getMasterOrder() {
        return masterOrder;
    }

    public void setMasterOrder(MasterOrderVo masterOrder) {
        this.masterOrder = masterOrder;
    }

    public GoodsOrderVo getGoodsOrder() {
        return goodsOrder;
    }

    public void setGoodsOrder(GoodsOrderVo goodsOrder) {
        this.goodsOrder = goodsOrder;
    }
}
