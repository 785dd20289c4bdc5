/*
 * Callback that passes a GoodsItemVo together with its position index.
 */
package com.jalnevan.app.services.callback;

import com.jalnevan.app.api.vo.GoodsItemVo;

/**
 * GoodsItem属性回调
 */

public interface PropertyTagCallback {
    void callback(GoodsItemVo goods, int position);
}
