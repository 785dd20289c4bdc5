/*
 * Builds a white, full-width card that shows one ordered product: image, title, subtitle, price, a
 * struck-through second price and a quantity. All three constructors end in the three-argument
 * one, which sets the view's own layout params and style, then init inflates
 * item_confirm_order_info into the view and caches its children. Callers fill it through the
 * setters; init hides the state container and the second price, and no setter shows them again.
 */
package com.jalnevan.app.mine.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.mine.R;

import java.math.BigDecimal;

public class ProductOrderView extends LinearLayout {
    private Context context;
    private ImageView orderImage;
    private TextView orderTitle;
    private TextView orderSubTitle;
    private TextView money;
    private TextView sellMoney;
    private TextView number;


    public ProductOrderView(Context context) {
        this(context, null);
    }

    public ProductOrderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Fills the parent width, wraps its height and sits below the previous view by the h10
        // dimension.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.h10), 0, 0);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);


        init(context);
    }

    private void init(Context context) {
        // Passing this as root attaches the inflated views directly under this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_confirm_order_info, this);

        RelativeLayout stateContainer = (RelativeLayout) view.findViewById(R.id.rl_order_state_container);

        orderImage = (ImageView) view.findViewById(R.id.iv_order_image);
        orderTitle = (TextView) view.findViewById(R.id.tv_order_title);
        orderSubTitle = (TextView) view.findViewById(R.id.tv_order_subTitle);
        money = (TextView) view.findViewById(R.id.tv_order_money);
        sellMoney = (TextView) view.findViewById(R.id.tv_order_sellMoney);
        number = (TextView) view.findViewById(R.id.tv_order_number);

        // ORs in the strike-through flag so the text is crossed out without clearing the paint's
        // other flags.
        sellMoney.getPaint().setFlags(sellMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        stateContainer.setVisibility(View.GONE);
        sellMoney.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        orderTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        orderSubTitle.setText(subTitle);
    }

    public void setImage(String imageUrl) {
        GlideUtils.productOrderImage(context, orderImage, imageUrl);
    }

    public void setMoney(BigDecimal price) {
        // A null price clears the text; otherwise it shows ￥ followed by BigDecimal.toString, so
        // 12.50 becomes ￥12.50.
        money.setText(price != null ? ("￥" + price.toString()) : "");
    }

    public void setSellMoney(BigDecimal sellPrice) {
        // Only sets the text; the view keeps the GONE visibility set in init.
        sellMoney.setText(sellPrice != null ? ("￥" + sellPrice.toString()) : "");
    }

    public void setNum(Integer num) {
        // The count is formatted as the argument of the message_number2 string resource.
        number.setText(context.getString(R.string.message_number2, num));
    }

}
