/*
 * Wraps one list of product records; the getter hands back the stored list, null until
 * setGoodsList is called.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

public class HistoryGoodsVo extends BaseVO {

    private List<RecordsProductVo> goodsList;

    public List<RecordsProductVo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<RecordsProductVo> goodsList) {
        this.goodsList = goodsList;
    }
}
