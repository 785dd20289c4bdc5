/*
 * Supplies one page of the home banner: createView builds a center-cropped ImageView and keeps it,
 * and UpdateUI loads the banner's image URL into that same view.
 */
package com.jalnevan.app.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalnevan.app.api.vo.BannerFeedVo;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.services.widget.viewpage.Holder;

/**
 * 说明: 首页轮播图的页面
 */
public class LocalImageHolderAdapter implements Holder<BannerFeedVo> {
    /**
     * Set by createView, which must run before UpdateUI; each holder serves one page.
     */
    private ImageView image;

    @Override
    public View createView(Context context) {
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerFeedVo data) {
        // Null data leaves whatever image the view already shows.
        if (data != null) {
            GlideUtils.into(context, image, data.getImgUrl());
        }
    }
}
