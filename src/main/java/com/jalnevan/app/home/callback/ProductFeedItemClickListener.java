/*
 * Callback that hands implementers the clicked view together with its ProductFeedVo item.
 */
package com.jalnevan.app.home.callback;

import android.view.View;

import com.jalnevan.app.api.vo.ProductFeedVo;

public interface ProductFeedItemClickListener {
    void productItemClick(View view, ProductFeedVo data);
}
