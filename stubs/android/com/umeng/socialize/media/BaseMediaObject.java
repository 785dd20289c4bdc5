// Stand-in for the UMeng share SDK, which no registry serves: the common base of the shared media
// (what ShareAction.withMedia takes), holding the title, thumb and description ShareManager sets.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    protected String title;
    protected UMImage thumb;
    protected String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
