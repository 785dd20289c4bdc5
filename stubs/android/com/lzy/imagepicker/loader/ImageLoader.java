// Stand-in for lzy ImagePicker, which no registry serves: the image loader the app plugs in
// (mine.widget.GlideImageLoader); ImageGridActivity draws its thumbnails with it.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
