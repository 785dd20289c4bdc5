/*
 * Shows a single feed tile made of an image and a name, inflated from item_feed into this
 * RelativeLayout. Images are loaded directly through Glide from a URL or a drawable resource, and
 * the name accepts text or a string resource.
 */
package com.jalnevan.app.home.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.home.R;
import com.bumptech.glide.Glide;

public class FeedRelativeLayout extends RelativeLayout {
    private Context context;
    private ImageView feedImage;
    private TextView feedName;

    public FeedRelativeLayout(Context context) {
        this(context, null);
    }

    public FeedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    /**
     * Inflating with this as root attaches item_feed to this view; the returned view is this view,
     * so both lookups find its children.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feed, this);
        feedImage = view.findViewById(R.id.iv_feed_image);
        feedName = view.findViewById(R.id.tv_feed_name);
    }

    /**
     * Both image overloads use one Glide chain bound to the context returned by Utils.getContext()
     * rather than this view's context; skipMemoryCache(true) skips the in-memory cache, centerCrop
     * fills the ImageView and crops the overflow, and crossFade fades the new image in.
     */
    public void setFeedImage( String imageSrc) {
        Glide.with(Utils.getContext())
                .load(imageSrc)
                .skipMemoryCache(true)
                .centerCrop()
                .crossFade()
                .into(feedImage);
    }

    public void setFeedImage(@DrawableRes int imageSrc) {
        Glide.with(Utils.getContext())
                .load(imageSrc)
                .skipMemoryCache(true)
                .centerCrop()
                .crossFade()
                .into(feedImage);
    }

    /**
     * The int overload is resolved by TextView as a string resource id.
     */
    public void setFeedName(CharSequence name) {
        feedName.setText(name);
    }

    public void setFeedName(@StringRes int name) {
        feedName.setText(name);
    }
}
