/*
 * Renders each goods entry of an order as a list row, reusing inflated rows through a ViewHolder
 * kept in the row's tag. getView fills the title, description, price and image from the item at
 * that position. Only the row at position 0 shows the order state container.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.GoodsOrderDetailGoodsVo;
import com.jalnevan.app.base.ui.adapter.ListDataAdapter;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.services.R;

import java.math.BigDecimal;

public class MasterOrderDetailedAdapter extends ListDataAdapter<GoodsOrderDetailGoodsVo> {


    public MasterOrderDetailedAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_master_order_info, null);
            holder.stateContainer = (RelativeLayout) convertView.findViewById(R.id.rl_order_state_container);
            holder.orderImage = (ImageView) convertView.findViewById(R.id.iv_order_image);
            holder.orderTitle = (TextView) convertView.findViewById(R.id.tv_order_title);
            holder.orderSubTitle = (TextView) convertView.findViewById(R.id.tv_order_subTitle);
            holder.money = (TextView) convertView.findViewById(R.id.tv_order_money);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row that was once at position 0
        // would otherwise keep the state container visible.
        if (position == 0) {
            holder.stateContainer.setVisibility(View.VISIBLE);
        } else {
            holder.stateContainer.setVisibility(View.GONE);
        }
        GoodsOrderDetailGoodsVo goodsOrder=getItem(position);
        // When the item is null, the row's views keep whatever they already showed.
        if (goodsOrder!=null) {
            String desc = goodsOrder.getGoodsDesc();
            String goodsName = goodsOrder.getGoodsName();
            BigDecimal price = goodsOrder.getPrice();
            String imgUrl=goodsOrder.getImgUrl();
            holder.orderTitle.setText(goodsName);
            holder.orderSubTitle.setText(desc);
            // A price of 12.50 becomes "￥12.50"; a null price sets an empty string, so a recycled
            // row does not keep an earlier price.
            holder.money.setText(price!=null?"￥"+price.toString():"");
            GlideUtils.productOrderImage(context, holder.orderImage, imgUrl);
        }
        return convertView;
    }

    /**
     * Holds the row's view references so they are looked up once per inflated row.
     */
    public static class ViewHolder {
        private RelativeLayout stateContainer;
        private ImageView orderImage;
        private TextView orderTitle;
        private TextView orderSubTitle;
        private TextView money;
    }
}
