/*
 * Pages through product feeds, building a new ProductFeed view for each page from its
 * ProductFeedVo. instantiateItem adds the view to the container and returns it as the page key,
 * which is why isViewFromObject compares by identity and destroyItem casts the key back to a View
 * to remove it. Each page wires three actions: liking goes to CollectionManager, adding to the
 * cart opens a ShoppingConfirmDialog, and tapping the card goes to FeedSkipManager.
 */
package com.jalnevan.app.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevan.app.api.vo.ProductFeedVo;
import com.jalnevan.app.home.widget.ProductFeed;
import com.jalnevan.app.services.manager.CollectionManager;
import com.jalnevan.app.services.manager.FeedSkipManager;
import com.jalnevan.app.services.widget.dialog.ShoppingConfirmDialog;

import java.math.BigDecimal;
import java.util.List;

public class ProductViewPagerAdapter extends PagerAdapter {
    private List<ProductFeedVo> productFeedList;
    private Context context;

    public ProductViewPagerAdapter(Context context, List<ProductFeedVo> data) {
        this.context = context;
        productFeedList = data;
    }

    @Override
    public int getCount() {
        return productFeedList != null ? productFeedList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are never reused; a fresh one is built every time a page is instantiated.
        return getView(position, null, container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    private View getView(int position, View view, ViewGroup container) {
        final ProductFeed productFeed = new ProductFeed(context);
        // For an empty or null list the blank widget is still added and returned. getCount returns
        // 0 in that case, so this path is not normally reached.
        if (productFeedList != null && productFeedList.size() > 0) {
            ProductFeedVo productFeedVo = productFeedList.get(position);
            final String imgUrl = productFeedVo.getImgUrl();
            final String title = productFeedVo.getTitle();
            final String description = productFeedVo.getDescription();
            BigDecimal marketPrice = productFeedVo.getMarketPrice();
            BigDecimal salePrice = productFeedVo.getSalePrice();
            final boolean collection = productFeedVo.isCollection();

            productFeed.setFeedImage(imgUrl);
            productFeed.setFeedTitle(title);
            productFeed.setFeedSubTitle(description);
            // Each price gets a "￥" prefix, and a null price shows as an empty string. The sale
            // price goes to the main price field and the market price to the sell price field.
            productFeed.setFeedPrice(salePrice != null ? "￥" + salePrice.toString() : "");
            productFeed.setFeedSellPrice(marketPrice != null ? "￥" + marketPrice.toString() : "");
            productFeed.setLikeSelect(collection);

            final String value = productFeedVo.getValue();
            final String type = productFeedVo.getType();
            productFeed.setLikeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like view is passed along so the collection request can act on it.
                    CollectionManager.getInstance().requestCollection(context,productFeed.getLikeView(), "1", value, null);
                }
            });
            productFeed.setAddShoppingButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires that this adapter was built with an Activity context; any
                    // other Context throws ClassCastException when the button is tapped.
                    new ShoppingConfirmDialog((Activity) context, value, 1);
                }
            });

            productFeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedSkipManager.skip(context, type, value);
                }
            });
        }
        container.addView(productFeed);
        return productFeed;
    }
}
