/*
 * Builds a white, vertical home-screen block made of a title, a product pager and a circle
 * indicator, inflated from a layout during construction. Because init runs inside the constructor
 * chain, all three view fields are set before any public setter can be called. Callers set the
 * title text, pass a product list that becomes a new pager adapter with the indicator bound to
 * that pager, and forward a parent view group to the pager.
 */
package com.jalnevan.app.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.ProductFeedVo;
import com.jalnevan.app.home.R;
import com.jalnevan.app.home.ui.adapter.ProductViewPagerAdapter;
import com.jalnevan.app.home.widget.indicator.CircleIndicator;

import java.util.List;

public class ProductFeedListView extends LinearLayout {

    private TextView title;
    private ProductViewPager viewPager;
    private CircleIndicator indicator;
    private Context context;

    public ProductFeedListView(Context context) {
        this(context, null);
    }

    public ProductFeedListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductFeedListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept so setProductFeedList can build the pager adapter later.
        this.context = context;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bottom margin of h100 separates this block from whatever follows it.
        params.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.h100));
        setLayoutParams(params);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children directly inside this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_product_feed, this);
        title = (TextView) view.findViewById(R.id.product_title);
        viewPager = (ProductViewPager) view.findViewById(R.id.viewpager);
        indicator = (CircleIndicator) view.findViewById(R.id.viewpager_indicator);
    }

    public void setProductFeedList(List<ProductFeedVo> productFeedList) {
        // A null or empty list returns early, so any adapter set by an earlier call stays in place
        // and keeps showing its items.
        if (productFeedList == null || productFeedList.size() == 0) {
            return;
        }

        // Each call replaces the adapter instead of updating the existing one.
        viewPager.setAdapter(new ProductViewPagerAdapter(context, productFeedList));
        indicator.setViewPager(viewPager);


    }

    public void setFeedTitle(String titleStr) {
        title.setText(titleStr);
    }


    public void setParent(ViewGroup parent) {
        viewPager.setParent(parent);
    }
}
