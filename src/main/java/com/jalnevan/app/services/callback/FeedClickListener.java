package com.jalnevan.app.services.callback;

import android.view.View;

import com.jalnevan.app.api.vo.ThemeFeedVo;

/**
 * FeedItem Click
 */

public interface FeedClickListener {
    /**
     * FeedItem Click
     *
     * @param v    View
     * @param data FeedItem Data
     */
    void onClick(View v, ThemeFeedVo data);
}
