/*
 * Read-only response for buying again: an order type string and a master product id.
 */
package com.jalnevan.app.api.vo;

/**
 * AgainBuyVo
 *
 * 再次购买
 */
public class AgainBuyVo extends BaseVO {

    private String type;    //2.师傅订单
    private Long masterProductId;

    public String getType() {
        return type;
    }

    public Long getMasterProductId() {
        return masterProductId;
    }
}
