/*
 * Callback that hands implementers the clicked view together with its CommonFeedVo data.
 */
package com.jalnevan.app.home.callback;

import android.view.View;

import com.jalnevan.app.api.vo.CommonFeedVo;

public interface CurrencyFeedClickListener {
    void onClickListener(View view , CommonFeedVo data);
}
