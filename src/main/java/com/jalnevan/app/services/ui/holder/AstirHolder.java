/*
 * Binds one product feed item into a recycled list row. The constructor looks up the child views
 * once and strikes through the original price. onBind fills the title, description, both prices,
 * the like state and the image from a ProductFeedVo. Each bind also replaces three click listeners
 * that capture this item's value and type: the row opens ProductDetailedActivity, the like icon
 * goes to CollectionManager, and the add button opens a ShoppingConfirmDialog.
 */
package com.jalnevan.app.services.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.ProductFeedVo;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.base.widget.transform.GlideRoundTransform;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.manager.CollectionManager;
import com.jalnevan.app.services.ui.activity.ProductDetailedActivity;
import com.jalnevan.app.services.widget.dialog.ShoppingConfirmDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.rey.material.widget.Button;

import java.math.BigDecimal;

public class AstirHolder extends RecyclerViewBaseHolder<ProductFeedVo> {

    private ImageView image;
    private TextView title;
    private TextView subTitle;

    private TextView price;
    private TextView sellPrice;
    private ImageView like;

    private Button addShippingButton;

    private LinearLayout itemContainer;

    public AstirHolder(View itemView, Context context) {

        super(itemView, context);

        itemContainer = (LinearLayout) itemView.findViewById(R.id.astir_item_container);
        image = (ImageView) itemView.findViewById(R.id.iv_astir_image);
        title = (TextView) itemView.findViewById(R.id.tv_astir_title);
        price = (TextView) itemView.findViewById(R.id.tv_astir_price);
        subTitle = (TextView) itemView.findViewById(R.id.tv_astir_subTitle);
        sellPrice = (TextView) itemView.findViewById(R.id.tv_astir_sellPrice);
        like = (ImageView) itemView.findViewById(R.id.iv_astir_like);
        addShippingButton = (Button) itemView.findViewById(R.id.add_shipping_button);


        //为原价添加中划线
        sellPrice.getPaint().setFlags(sellPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onBind( int position, ProductFeedVo data) {

        // Padding is reapplied on every bind: w25 on the left and right, h50 on top and zero at
        // the bottom, so every row gets the same spacing whatever its position.
        itemContainer.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.w25),context.getResources().getDimensionPixelOffset(R.dimen.h50),context.getResources().getDimensionPixelOffset(R.dimen.w25),0);

        //描述
        String description = data.getDescription();
        //图片
        String imgUrl = data.getImgUrl();
        //原价
        BigDecimal marketPrice = data.getMarketPrice();
        //现价
        BigDecimal salePrice = data.getSalePrice();
        //标题
        String titleString = data.getTitle();
        //收藏状态
        boolean collection = data.isCollection();
        // The selected state mirrors the item's collection flag, so a recycled row never keeps the
        // previous item's like state.
        like.setSelected(collection);

        title.setText(titleString);
        subTitle.setText(description);
        // A null price shows empty text. Otherwise BigDecimal.toString keeps the scale, so 12.50
        // is shown as ￥12.50.
        price.setText(salePrice!=null ? "￥"+salePrice.toString() : "");
        sellPrice.setText(marketPrice!=null ? "￥"+marketPrice.toString():"");

        try {
            // Skipping the memory cache means each bind loads again through Glide. The image is
            // center-cropped first and then passed to GlideRoundTransform with the w10 dimension,
            // and ic_image serves as both placeholder and error image.
            Glide.with(Utils.getContext())
                    .load(imgUrl)
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.ic_image)
                    .error(R.mipmap.ic_image)
                    .transform(new CenterCrop(Utils.getContext()), new GlideRoundTransform(Utils.getContext(),context.getResources().getDimensionPixelOffset(R.dimen.w10)))
                    .crossFade()
                    .into(image);
        } catch (Exception e) {
            // If building the Glide request throws, the row falls back to the same default image
            // and the rest of the bind still runs.
            image.setImageResource(R.mipmap.ic_image);
        }

        //获取商品
        final String detailedValue = data.getValue();

        //设置收藏事件
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like view itself and this item's value are handed to CollectionManager, so
                // the request acts on the row that was tapped.
                CollectionManager.getInstance().requestCollection(context, like, "1", detailedValue,null);
            }
        });

        //获取类型
        final String detailedType = data.getType();
        //设置点击事件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换Activity
                Intent intent = new Intent(context, ProductDetailedActivity.class);
                // Both extras come from final locals captured at bind time, so the click uses the
                // item bound last, even after the view is recycled.
                intent.putExtra("detailedType", detailedType);
                intent.putExtra("detailedId", detailedValue);
                Utils.switchActivity(intent);
            }
        });

        //设置加入购物车事件
        addShippingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog takes an Activity, so with any other context the tap does nothing.
                if (context instanceof Activity) {
                    new ShoppingConfirmDialog((Activity) context,detailedValue, 1);
                }
            }
        });
    }


}
