// Stand-in for the UMeng share SDK, which no registry serves: a shared emoji (image url plus the base's thumb).
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends BaseMediaObject {

    private final String url;

    public UMEmoji(Context context, String url) {
        this.url = url;
    }
}
