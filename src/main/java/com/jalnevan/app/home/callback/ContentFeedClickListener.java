/*
 * Callback that hands implementers the clicked view together with its ContentFeedVo item.
 */
package com.jalnevan.app.home.callback;

import android.view.View;

import com.jalnevan.app.api.vo.ContentFeedVo;

public interface ContentFeedClickListener {
    void contentItemClick(View view, ContentFeedVo data);
}
