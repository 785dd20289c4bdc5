/*
 * Default video player callback that only logs. Subclasses override the callbacks they care about.
 */
package com.jalnevan.app.services.callback;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;

/**
 * 视频播放回调的默认实现,只打印日志,按需覆写
 */
public class SampleListener implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
        // Logs through the player library's Debuger with the event name and URL.
        Debuger.printfLog("onPrepared " + url);
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        Debuger.printfLog("onQuitSmallWidget " + url);
    }
}
