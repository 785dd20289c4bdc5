// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: the player callback that
// ListVideoUtil.setVideoAllCallBack takes (the app's services.callback.SampleListener implements it).
package com.shuyu.gsyvideoplayer.listener;

/**
 * Only these two callbacks here; GSYVideoPlayer's interface declares many more player events.
 */
public interface VideoAllCallBack {
    /** the video at url has started */
    void onPrepared(String url, Object... objects);

    /** the player has left the small-window state */
    void onQuitSmallWidget(String url, Object... objects);
}
