/*
 * Shows an order's goods as a white, full-width, vertical stack with one ProductOrderView row per
 * item. Callers hand a goods list to setProductList, which reads each item's name, description,
 * image, price, market price and quantity and passes them to a new row. The context saved in the
 * constructor is reused to build those rows.
 */
package com.jalnevan.app.mine.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnevan.app.api.vo.BlissOrderDetailGoodsVo;

import java.math.BigDecimal;
import java.util.List;

public class ProductOrderListView extends LinearLayout {
    /**
     * Kept from construction so setProductList can create row views after the constructor returns.
     */
    private Context context;

    public ProductOrderListView(Context context) {
        this(context, null);
    }

    public ProductOrderListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductOrderListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setProductList(List<BlissOrderDetailGoodsVo> orderDetailGoodsVos) {
        // A null or empty list returns before any clearing, so rows from an earlier call stay on
        // screen.
        if (orderDetailGoodsVos == null || orderDetailGoodsVos.size() == 0) {
            return;
        }
        // Clearing first makes each call replace the rows instead of appending, so calling twice
        // with two items still shows two rows.
        removeAllViews();
        for (BlissOrderDetailGoodsVo goodsVo : orderDetailGoodsVos) {
            // Null entries are skipped, so a list of three with one null yields two rows.
            if (goodsVo != null) {
                ProductOrderView orderView = new ProductOrderView(context);
                String goodsName = goodsVo.getGoodsName();
                String goodsDesc = goodsVo.getGoodsDesc();
                String imgUrl = goodsVo.getImgUrl();
                Integer num = goodsVo.getNum();
                BigDecimal marketPrice = goodsVo.getMarketPrice();
                BigDecimal price = goodsVo.getPrice();

                orderView.setTitle(goodsName);
                orderView.setSubTitle(goodsDesc);
                orderView.setImage(imgUrl);
                orderView.setMoney(price);
                orderView.setSellMoney(marketPrice);
                orderView.setNum(num);
                addView(orderView);
            }
        }
    }
}
