// Stand-in for the UMeng share SDK, which no registry serves: a shared video (url plus the base's
// title, thumb and description).
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
