/*
 * A white vertical list that rebuilds its children from a list of ProductFeedVo, making one
 * ProductFeed card per non-null item in list order. Each card gets the item's image, title,
 * description, two prices and like state, plus click handlers. The like icon triggers a collection
 * request through CollectionManager. The shopping button reports the item's value to the caller's
 * listener, and the card reports the whole item. Each call to setProductFeedList discards all
 * previous cards.
 */
package com.jalnevan.app.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnevan.app.api.vo.ProductFeedVo;
import com.jalnevan.app.home.callback.ProductFeedItemClickListener;
import com.jalnevan.app.home.callback.ProductFeedShoppingClickListener;
import com.jalnevan.app.services.manager.CollectionManager;

import java.math.BigDecimal;
import java.util.List;

public class ProductFeedList extends LinearLayout {

    /**
     * Constructor context, used to create each ProductFeed.
     */
    private Context context;

    public ProductFeedList(Context context) {
        this(context, null);
    }

    public ProductFeedList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductFeedList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

    }

    public void setProductFeedList(final List<ProductFeedVo> productFeedList
            , final ProductFeedShoppingClickListener shoppingListener, final ProductFeedItemClickListener itemListener) {

        // Cleared before the empty check, so a null or empty list leaves the layout with no cards.
        removeAllViews();

        if (productFeedList == null || productFeedList.size() <= 0) {
            return;
        }

        for (int i = 0; i < productFeedList.size(); i++) {

            final ProductFeedVo productFeedVo = productFeedList.get(i);
            // Null items are skipped without a placeholder; for example, three items with the
            // middle one null give two cards.
            if (productFeedVo == null) {
                continue;
            }

            final ProductFeed productFeed = new ProductFeed(context);
            String imgUrl = productFeedVo.getImgUrl();
            String title = productFeedVo.getTitle();
            String description = productFeedVo.getDescription();
            BigDecimal marketPrice = productFeedVo.getMarketPrice();
            BigDecimal salePrice = productFeedVo.getSalePrice();
            boolean collection = productFeedVo.isCollection();

            productFeed.setFeedImage(imgUrl);
            productFeed.setFeedTitle(title);
            productFeed.setFeedSubTitle(description);
            // Each price is shown as ￥ followed by BigDecimal.toString, and a null price shows
            // empty text instead of a lone sign. The sale price goes to feedPrice and the market
            // price to the struck-through field.
            productFeed.setFeedPrice(salePrice != null ? "￥" + salePrice.toString() : "");
            productFeed.setFeedSellPrice(marketPrice != null ? "￥" + marketPrice.toString() : "");
            productFeed.setLikeSelect(collection);


            // Captured once per item, so each listener below sends this card's own value.
            final String value = productFeedVo.getValue();
            productFeed.setLikeClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the card's own like icon, the item value and the fixed argument "1".
                    CollectionManager.getInstance().requestCollection(getContext(), productFeed.getLikeView(),
                            "1", value, null);
                }
            });

            // Without a listener, this method sets no click handler on the button.
            if (shoppingListener != null) {
                productFeed.setAddShoppingButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shoppingListener.addShoppingClick(v, value);
                    }
                });
            }

            if (itemListener != null) {
                productFeed.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.productItemClick(v, productFeedVo);
                    }
                });
            }


            // Added without params, so the card keeps the MATCH_PARENT params its constructor set.
            this.addView(productFeed);
        }

    }

}
