/*
 * Supplies the image picker with a loader that decodes local file paths through Glide. The same
 * icon shows while loading and on failure, and all cache layers are enabled.
 */
package com.jalnevan.app.mine.widget;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnevan.app.mine.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器使用Glide加载本地图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path is wrapped in a File, so Glide treats it as local storage rather than a URL.
        Glide.with(activity)
                .load(new File(path))
                .placeholder(R.mipmap.ic_image)
                .error(R.mipmap.ic_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Empty on purpose: no memory cache is cleared here when the picker asks.
     */
    @Override
    public void clearMemoryCache() {
    }
}
