/*
 * Read-only package of an order: a title and the BlissOrderDetailGoodsVo lines it holds.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * BlissOrderDetailVo
 *
 * 订单包裹明细
 */
public class BlissOrderDetailVo extends BaseVO {

    // 包裹标题
    private String title;
    // 包裹内的商品
    private List<BlissOrderDetailGoodsVo> goods;

    public String getTitle() {
        return title;
    }

    public List<BlissOrderDetailGoodsVo> getGoods() {
        return goods;
    }
}
