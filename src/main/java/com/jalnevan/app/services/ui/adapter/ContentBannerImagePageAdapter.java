/*
 * Builds and fills one banner page showing a ContentVo's image, name and author. createView
 * inflates the page and keeps its three views in fields, so UpdateUI on the same instance must
 * follow it. UpdateUI picks an image loader by URL suffix and falls back to the ic_image resource.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.app.api.vo.ContentVo;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.widget.viewpage.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 说明: 视图页面接口实现类
 */
public class ContentBannerImagePageAdapter implements Holder<ContentVo> {
    /**
     * Overwritten on each createView call, so they refer to the most recently created page.
     */
    private ImageView image;
    private TextView name, author;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_content_banner_view, null);
        image = (ImageView)view.findViewById(R.id.tv_banner_image);
        name = (TextView)view.findViewById(R.id.tv_banner_name);
        author = (TextView)view.findViewById(R.id.tv_banner_author);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, ContentVo data) {
        // With null data the views keep whatever they showed before.
        if (data != null) {
            String imageUrl  = data.getImage();
            String authorStr = data.getAuthor();
            String nameStr   = data.getName();
            try {
                if(StringUtils.isNotEmpty(imageUrl)){
                    // Upper-casing makes the test case-insensitive, so "a.gif" and "A.GIF" both
                    // load as animations, while "a.gif?x=1" does not.
                    if(imageUrl.toUpperCase().endsWith(".GIF")){
                        // Animated images use the context from Utils, skip the memory cache and
                        // keep the original data on disk, showing ic_image while loading and on
                        // error.
                        Glide.with(Utils.getContext())
                                .load(imageUrl)
                                .asGif()
                                .skipMemoryCache(true)
                                .placeholder(R.mipmap.ic_image)
                                .error(R.mipmap.ic_image)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(image);
                    }else{
                        GlideUtils.intoContentImage(context, image, imageUrl);
                    }
                }else{
                    image.setImageResource(R.mipmap.ic_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while starting a load also shows ic_image, and name and author are
                // still set below.
                image.setImageResource(R.mipmap.ic_image);
            }
            name.setText(nameStr);
            author.setText(authorStr);
        }
    }
}
