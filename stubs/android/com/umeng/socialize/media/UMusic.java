// Stand-in for the UMeng share SDK, which no registry serves: a shared music item (url, target url
// plus the base's title, thumb and description).
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    private final String url;
    private String targetUrl;

    public UMusic(String url) {
        this.url = url;
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
