// Stand-in for the UMeng share SDK, which no registry serves: a shared web page (url plus the base's
// title, thumb and description).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
