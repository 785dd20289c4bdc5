/*
 * Binds one product record into a row whose side padding alternates by position. The constructor
 * finds the views once and strikes through the original price. onBind sets the padding, fills the
 * name, description, prices and image, and toggles the selection overlay. Each bind replaces two
 * click listeners that capture the goods id and type: the cart icon opens ShoppingConfirmDialog,
 * and the row opens ProductDetailedActivity.
 */
package com.jalnevan.app.services.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ui.activity.ProductDetailedActivity;
import com.jalnevan.app.services.widget.dialog.ShoppingConfirmDialog;

import java.math.BigDecimal;

public class ProductHolder extends RecyclerViewBaseHolder<RecordsProductVo> {

    private ImageView image;
    private RelativeLayout selectContainer;
    private TextView lapsed;
    private ImageView select;
    private TextView title;
    private TextView subTitle;
    private TextView money;
    private TextView sellMoney;
    private ImageView shopCar;
    private RelativeLayout container;

    public ProductHolder(View itemView, Context context) {
        super(itemView, context);
        container = (RelativeLayout) itemView.findViewById(R.id.ll_container);
        image = (ImageView) itemView.findViewById(R.id.iv_product_image);
        selectContainer = (RelativeLayout) itemView.findViewById(R.id.rl_product_selectContainer);
        lapsed = (TextView) itemView.findViewById(R.id.tv_product_lapsed);
        select = (ImageView) itemView.findViewById(R.id.iv_product_select);
        title = (TextView) itemView.findViewById(R.id.tv_product_title);
        subTitle = (TextView) itemView.findViewById(R.id.tv_product_subTitle);
        money = (TextView) itemView.findViewById(R.id.tv_product_money);
        sellMoney = (TextView) itemView.findViewById(R.id.iv_product_sellMoney);
        shopCar = (ImageView) itemView.findViewById(R.id.iv_product_shop_car);

        //为原价添加中划线
        sellMoney.getPaint().setFlags(sellMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onBind(int position, RecordsProductVo productVo) {

        //根据位置设置padding
        if (position % 2 == 1) {
            container.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.w11),0,context.getResources().getDimensionPixelOffset(R.dimen.w32),0);
        } else {
            container.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.w32),0,context.getResources().getDimensionPixelOffset(R.dimen.w11),0);
        }

        //商品名称
        String goodsName = productVo.getGoodsName();
        //商品简介
        String goodsDesc = productVo.getGoodsDesc();
        //图片
        String imgUrl = productVo.getImgUrl();
        //原价
        BigDecimal marketPrice = productVo.getMarketPrice();
        //现价
        BigDecimal price = productVo.getPrice();

        // GlideUtils decides how the image is loaded. If the call throws, image_default is shown
        // instead.
        try {
            GlideUtils.productImage(context, image, imgUrl);
        } catch (Exception e) {
            image.setImageResource(R.mipmap.image_default);
        }

        title.setText(goodsName);
        subTitle.setText(goodsDesc);
        // Null prices produce empty text, so a recycled row does not keep the previous item's
        // price.
        money.setText(price!=null ? "￥"+price.toString() : "");
        sellMoney.setText(marketPrice!=null ? "￥"+ marketPrice.toString():"");

        //是否选中 显示过期状态
        if (productVo.isSelect()) {
            selectContainer.setVisibility(View.VISIBLE);
        } else {
            selectContainer.setVisibility(View.GONE);
            lapsed.setVisibility(View.GONE);
        }


        // The same goods id feeds both the cart dialog and the detail screen.
        final String detailedGoodsId = productVo.getGoodsId();

        final String detailedType = productVo.getType();
        shopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an Activity context the cart tap does nothing, since the dialog requires
                // one.
                if (context instanceof Activity) {
                    new ShoppingConfirmDialog((Activity) context,detailedGoodsId, 1);
                }
            }
        });

        //点击商品跳转详细的事件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换Activity
                Intent intent = new Intent(context, ProductDetailedActivity.class);
                // These extra keys match the ones AstirHolder uses for the same activity.
                intent.putExtra("detailedType", detailedType);
                intent.putExtra("detailedId", detailedGoodsId);

                Utils.switchActivity(intent);
            }
        });
    }


}
