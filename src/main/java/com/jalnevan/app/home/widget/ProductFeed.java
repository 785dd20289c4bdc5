/*
 * A single product card, built as a vertical LinearLayout that inflates item_product_feed into
 * itself. It looks up its child views once in init, and its setters then push an image, texts,
 * prices and the like state into them. Callers create it, fill it through the setters and attach
 * click listeners. The like state exists only as the like icon's selected flag, so isLikeSelect
 * returns whatever was last set on that icon. getLikeView hands out the icon itself so outside
 * code can act on it.
 */
package com.jalnevan.app.home.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.base.widget.transform.GlideRoundTransform;
import com.jalnevan.app.home.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.rey.material.widget.Button;

import java.math.BigDecimal;

/**
 * 一个商品信息
 */
public class ProductFeed extends LinearLayout {


    private ImageView feedImage;
    private TextView feedTitle;
    private TextView feedSubTitle;
    private TextView feedPrice;
    /**
     * Always drawn struck through; see init.
     */
    private TextView feedSellPrice;
    private ImageView feedLike;
    private Button addShoppingButton;
    /**
     * Constructor context, reused to build the Glide transforms in setFeedImage.
     */
    private Context context;

    public ProductFeed(Context context) {
        this(context, null);
    }

    public ProductFeed(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductFeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // These params are set before the card is added, so an addView call without params keeps
        // MATCH_PARENT in both directions.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.shadow_astir_bg);
        setOrientation(VERTICAL);
        init(context);
    }

    private void init(Context context) {
        // Passing this as root attaches the layout's views to this card and returns the card, so
        // the lookups below search its new children.
        View productFeedView = LayoutInflater.from(context).inflate(R.layout.item_product_feed, this);
        feedImage = (ImageView) productFeedView.findViewById(R.id.iv_product_feed_image);
        feedTitle = (TextView) productFeedView.findViewById(R.id.tv_product_feed_title);
        feedPrice = (TextView) productFeedView.findViewById(R.id.tv_product_feed_price);
        feedSubTitle = (TextView) productFeedView.findViewById(R.id.tv_product_feed_subTitle);
        feedSellPrice = (TextView) productFeedView.findViewById(R.id.tv_product_feed_sellPrice);
        feedLike = (ImageView) productFeedView.findViewById(R.id.iv_product_feed_like);
        addShoppingButton = (Button) productFeedView.findViewById(R.id.add_shipping_button);

        // ORing in the strike-through bit keeps the paint's existing flags, and every text set on
        // this view afterwards is drawn crossed out.
        feedSellPrice.getPaint().setFlags(feedSellPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Loads by URL or path and skips Glide's memory cache. CenterCrop runs before the rounded
     * transform, so corners of radius R.dimen.w10 are cut from the already cropped bitmap.
     */
    public void setFeedImage(String imagePath) {
        Glide.with(Utils.getContext()).load(imagePath).skipMemoryCache(true).transform(new CenterCrop(context)
                , new GlideRoundTransform(context, getResources().getDimensionPixelOffset(R.dimen.w10))).crossFade().into(feedImage);
    }

    /**
     * Same pipeline as the String overload, for a drawable resource id.
     */
    public void setFeedImage(@DrawableRes int imagePath) {
        Glide.with(Utils.getContext()).load(imagePath).skipMemoryCache(true).transform(new CenterCrop(context)
                , new GlideRoundTransform(context, getResources().getDimensionPixelOffset(R.dimen.w10))).crossFade().into(feedImage);
    }

    public void setFeedTitle(CharSequence title) {
        feedTitle.setText(title);
    }

    public void setFeedTitle(@StringRes int title) {
        feedTitle.setText(title);
    }

    public void setFeedSubTitle(CharSequence subtitle) {
        feedSubTitle.setText(subtitle);
    }

    public void setFeedSubTitle(@StringRes int subtitle) {
        feedSubTitle.setText(subtitle);
    }

    public void setFeedPrice(CharSequence price) {
        feedPrice.setText(price);
    }

    public void setFeedPrice(@StringRes int price) {
        feedPrice.setText(price);
    }

    /**
     * Formats the price through the message_number string resource. ProductFeedList instead passes
     * ready-made text to the CharSequence overload.
     */
    public void setFeedPrice(BigDecimal price) {
        feedPrice.setText(getResources().getString(R.string.message_number, price));
    }

    public void setFeedSellPrice(CharSequence title) {
        feedSellPrice.setText(title);
    }

    public void setFeedSellPrice(@StringRes int title) {
        feedSellPrice.setText(title);
    }

    public void setFeedSellPrice(BigDecimal price) {
        feedSellPrice.setText(getResources().getString(R.string.message_number, price));
    }

    /**
     * Only sets the flag; nothing in this class changes it when the icon is clicked.
     */
    public void setLikeSelect(boolean isSelect) {
        feedLike.setSelected(isSelect);
    }

    public boolean isLikeSelect() {
        return feedLike.isSelected();
    }

    public void setLikeClickListener(OnClickListener likeClickListener) {
        feedLike.setOnClickListener(likeClickListener);
    }

    /**
     * Exposed so ProductFeedList can pass the icon to the collection request.
     */
    public View getLikeView() {
        return feedLike;
    }

    public void setAddShoppingButtonListener(OnClickListener addShoppingButtonListener) {
        addShoppingButton.setOnClickListener(addShoppingButtonListener);
    }
}
