/*
 * Builds and fills one carousel page for the detail screen. createView makes a full-size,
 * centre-cropped ArcImageView and keeps it in a field, and UpdateUI then loads the page's image
 * URL into that same view through Glide.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.widget.ArcImageView;
import com.jalnevan.app.services.widget.viewpage.Holder;

/**
 * 说明: 详情页轮播图的页面,下圆弧图片
 */
public class ArcImageViewPageAdapter implements Holder<String> {
    /**
     * Set by createView. UpdateUI relies on it, so createView must be called first on this holder.
     */
    private ArcImageView image;

    @Override
    public View createView(Context context) {
        image = new ArcImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // A null or empty URL shows the default icon directly, with no Glide request.
        if (data == null || data.length() == 0) {
            image.setImageResource(R.mipmap.ic_image);
            return;
        }
        Glide.with(context)
                .load(data)
                .placeholder(R.mipmap.ic_image)
                .error(R.mipmap.ic_image)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
    }
}
