/*
 * A white, full-width card that shows an image, a title, a subtitle and an optional video icon,
 * filled in by its setters. All constructors chain to the three-argument one. It sets the layout
 * params and background, then inflates the item layout into itself and looks up the four child
 * views. Because of that, every setter can rely on the child fields being assigned.
 */
package com.jalnevan.app.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.home.R;

public class ContentFeed extends RelativeLayout {

    private ImageView feedImage;
    private TextView feedTitle;
    private TextView feedSubTitle;
    private ImageView iconVideo;

    public ContentFeed(Context context) {
        this(context, null);
    }

    public ContentFeed(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentFeed(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default params fill the parent's width and wrap the content's height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
       this.setLayoutParams(layoutParams);
        this.setBackgroundColor(Color.WHITE);
        this.init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children to this view, so the lookups
        // below search this view's own tree.
        View contentFeedView = LayoutInflater.from(context).inflate(R.layout.item_content_feed, this);
        feedImage = contentFeedView.findViewById(R.id.iv_content_image);
        feedTitle = contentFeedView.findViewById(R.id.tv_content_title);
        feedSubTitle = contentFeedView.findViewById(R.id.tv_content_subTitle);
        iconVideo = contentFeedView.findViewById(R.id.iv_icon_video);
    }

    public void setFeedImage(String imagePath) {
        // A path that fails isNotEmpty skips the load and leaves the image already shown.
        if(StringUtils.isNotEmpty(imagePath)) {
            GlideUtils.intoContentImage(getContext(), feedImage, imagePath);
        }
    }
    public void setFeedImage(@DrawableRes int imagePath) {
        // Resource id 0 means no resource, so the load is skipped and the current image is kept.
        if(imagePath != 0) {
            GlideUtils.intoContentImage(getContext(), feedImage, imagePath);
        }
    }

    public void setFeedTitle(CharSequence title) {
        feedTitle.setText(title);
    }
    /**
     * Takes a string resource id, which the TextView resolves itself.
     */
    public void setFeedTitle(@StringRes int title) {
        feedTitle.setText(title);
    }

    public void setFeedSubTitle(CharSequence title) {
        feedSubTitle.setText(title);
    }
    public void setFeedSubTitle(@StringRes int title) {
        feedSubTitle.setText(title);
    }


    public void isVideo(boolean isVideo) {
        // GONE rather than INVISIBLE, so a hidden icon takes up no space in the layout.
        iconVideo.setVisibility(isVideo ? VISIBLE : GONE);
    }

}
