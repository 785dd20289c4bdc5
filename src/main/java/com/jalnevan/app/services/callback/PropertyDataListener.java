/*
 * Callback that hands one GoodsItemVo object to whoever implements setData.
 */
package com.jalnevan.app.services.callback;

import com.jalnevan.app.api.vo.GoodsItemVo;

/**
 * 商品属性数据回调
 */

public interface PropertyDataListener {
    void setData(GoodsItemVo data);
}
