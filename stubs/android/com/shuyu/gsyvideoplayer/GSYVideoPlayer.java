// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: a plain view in place of
// the video renderer. It decodes nothing; it keeps the url it was set up with and whether it plays, and
// shows the url on a black frame. At most one plays at a time.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GSYVideoPlayer extends FrameLayout {

    private static GSYVideoPlayer current;

    private final TextView label;
    private String url;
    private boolean playing;

    public GSYVideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    public void setUp(String url) {
        this.url = url;
        label.setText(url);
    }

    public String getUrl() {
        return url;
    }

    public void startPlay() {
        if (current != null && current != this) {
            current.release();
        }
        current = this;
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        playing = false;
        if (current == this) {
            current = null;
        }
    }
}
