/*
 * Callback that hands implementers the clicked view together with its SceneFeedVo item.
 */
package com.jalnevan.app.home.callback;

import android.view.View;

import com.jalnevan.app.api.vo.SceneFeedVo;

public interface SceneFeedClickListener {
    void sceneItemClick(View view, SceneFeedVo data);
}
