// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: plays one video inside a
// list. addVideoPlayer puts the cover (with its play button shown) into an item's container, or the player
// view if that item is the one playing; startPlay sets the stand-in player up with the url. Nothing goes
// full screen and there is no floating small window: showSmallVideo / smallVideoToNormal only record the state.
// Defaults as the callers expect: play position -1 and play tag "NULL" while nothing plays.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class ListVideoUtil {

    private final Context context;
    private ViewGroup fullViewContainer;
    private boolean hideStatusBar;
    private boolean hideActionBar;
    private VideoAllCallBack videoAllCallBack;
    private GSYVideoPlayer player;
    private int playPosition = -1;
    private String playTAG = "NULL";
    private boolean small;

    public ListVideoUtil(Context context) {
        this.context = context;
    }

    public void setFullViewContainer(ViewGroup fullViewContainer) {
        this.fullViewContainer = fullViewContainer;
    }

    public void setHideStatusBar(boolean hideStatusBar) {
        this.hideStatusBar = hideStatusBar;
    }

    public void setHideActionBar(boolean hideActionBar) {
        this.hideActionBar = hideActionBar;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void addVideoPlayer(int position, View imgView, String tag, ViewGroup container, View playBtn) {
        container.removeAllViews();
        if (player != null && position == playPosition && playTAG.equals(tag)) {
            detach(player);
            container.addView(player, matchParent());
            playBtn.setVisibility(View.INVISIBLE);
        } else {
            detach(imgView);
            container.addView(imgView, matchParent());
            playBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setPlayPositionAndTag(int playPosition, String playTAG) {
        this.playPosition = playPosition;
        this.playTAG = playTAG;
    }

    public void startPlay(String url) {
        if (player == null) {
            player = new GSYVideoPlayer(context);
        }
        player.setUp(url);
        player.startPlay();
        if (videoAllCallBack != null) {
            videoAllCallBack.onPrepared(url);
        }
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTAG() {
        return playTAG;
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPositionWhenPlaying() {
        return 0;
    }

    public boolean isSmall() {
        return small;
    }

    public boolean isFull() {
        return false;
    }

    public void showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        small = true;
    }

    public void smallVideoToNormal() {
        if (small) {
            small = false;
            if (videoAllCallBack != null && player != null) {
                videoAllCallBack.onQuitSmallWidget(player.getUrl());
            }
        }
    }

    public boolean backFromFull() {
        return false;
    }

    public void releaseVideoPlayer() {
        if (player != null) {
            detach(player);
            player.release();
            player = null;
        }
        playPosition = -1;
        playTAG = "NULL";
        small = false;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static ViewGroup.LayoutParams matchParent() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
