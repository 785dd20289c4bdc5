/*
 * Provides one currency feed row: a RelativeLayout that inflates item_currency_feed into itself
 * and exposes setters for its image, title and subtitle. Each setter has a string or text form and
 * a resource-id form, and image loading is handed to GlideUtils with this view's context.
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

import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.home.R;

public class CurrencyFeed extends RelativeLayout {

    private ImageView image;
    private TextView feedTitle;
    private TextView feedSubTitle;

    public CurrencyFeed(Context context) {
        this(context, null);
    }

    public CurrencyFeed(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Bottom padding of dimen h40 separates stacked rows inside the row itself rather than through
     * margins set by the parent.
     */
    public CurrencyFeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setPadding(0,0,0,getResources().getDimensionPixelOffset(R.dimen.h40));
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout to this view, so the views found here
        // are its children and exist before any setter is called.
        View currencyFeedView = LayoutInflater.from(context).inflate(R.layout.item_currency_feed, this);
        image = currencyFeedView.findViewById(R.id.tv_currency_feed_image);
        feedTitle = currencyFeedView.findViewById(R.id.tv_currency_feed_title);
        feedSubTitle = currencyFeedView.findViewById(R.id.tv_currency_feed_subTitle);
    }

    /**
     * The String form passes a path or URL and the int form a drawable resource id; both go to
     * GlideUtils with the same target view.
     */
    public void setFeedImage(String imagePath) {
        GlideUtils.into(getContext(), image, imagePath);
    }
    public void setFeedImage(@DrawableRes int imagePath) {
        GlideUtils.into(getContext(), image, imagePath);
    }

    public void setFeedTitle(CharSequence title) {
        feedTitle.setText(title);
    }
    public void setFeedTitle(@StringRes int title) {
        feedTitle.setText(title);
    }

    public void setFeedSubTitle(CharSequence title) {
        feedSubTitle.setText(title);
    }
    public void setFeedSubTitle(@StringRes int title) {
        feedSubTitle.setText(title);
    }

}
