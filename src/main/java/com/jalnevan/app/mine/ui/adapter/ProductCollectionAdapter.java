/*
 * Shows collected products as cards with an image, name, description, current price and a
 * struck-through market price. Horizontal padding alternates by position so that neighbouring
 * cards mirror each other. A selection overlay follows each item's isSelect flag. The cart icon
 * builds a ShoppingConfirmDialog for the item's goods id. The base class also receives an
 * EmptyView.
 */
package com.jalnevan.app.mine.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.services.widget.dialog.ShoppingConfirmDialog;

import java.math.BigDecimal;

public class ProductCollectionAdapter extends RefreshLoadMoreRecyclerAdapter<RecordsProductVo> {

    public ProductCollectionAdapter(Context context, RefreshLoadRecyclerView recyclerView,EmptyView emptyView) {
        // The EmptyView is handed to the base class along with the list view.
        super(context, recyclerView,emptyView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product,parent,false);
        return new ProductCollectionHolder(view);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        // Only ProductCollectionHolder instances are bound; any other holder is left untouched.
        if (holder instanceof ProductCollectionHolder) {
            ProductCollectionHolder productCollectionHolder = (ProductCollectionHolder) holder;
            if(position>=dataList.size()||dataList.get(position)==null){
                return;
            }
            final RecordsProductVo recordsProductVo = dataList.get(position);
            // Odd positions get the narrow w11 padding on the left and the wide w32 padding on the
            // right; even positions get the reverse. For example, position 3 gives left w11 and
            // right w32, and position 4 gives left w32 and right w11.
            if(position%2==1){
                productCollectionHolder.container.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.w11),0,context.getResources().getDimensionPixelOffset(R.dimen.w32),0);
            }else{
                productCollectionHolder.container.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.w32),0,context.getResources().getDimensionPixelOffset(R.dimen.w11),0);
            }
            String goodsName = recordsProductVo.getGoodsName();
            String goodsDesc = recordsProductVo.getGoodsDesc();
            String imgUrl = recordsProductVo.getImgUrl();
            BigDecimal marketPrice = recordsProductVo.getMarketPrice();
            BigDecimal price = recordsProductVo.getPrice();
            GlideUtils.productImage(context, productCollectionHolder.image, imgUrl);
            productCollectionHolder.title.setText(goodsName);
            productCollectionHolder.subTitle.setText(goodsDesc);
            // Prices get the "￥" prefix. A null price or market price leaves that text empty
            // rather than showing the sign alone.
            productCollectionHolder.money.setText(price!=null?"￥"+price.toString():"");
            productCollectionHolder.sellMoney.setText(marketPrice!=null?"￥"+marketPrice.toString():"");
            // A selected item only shows the overlay and leaves the lapsed label's visibility as
            // it was. An unselected item hides both the overlay and the lapsed label.
            if(recordsProductVo.isSelect()){
                productCollectionHolder.selectContainer.setVisibility(View.VISIBLE);
            }else{
                productCollectionHolder.selectContainer.setVisibility(View.GONE);
                productCollectionHolder.lapsed.setVisibility(View.GONE);
            }
            final String detailedGoodsId = recordsProductVo.getGoodsId();
            // The listener is replaced per bind and captures this item's goods id, so a recycled
            // card opens the dialog for its current product.
            productCollectionHolder.shopCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog needs an Activity; with any other context the tap does nothing.
                    if (context instanceof Activity) {
                        new ShoppingConfirmDialog((Activity) context,detailedGoodsId,1);
                    }
                }
            });

        }
    }



    /**
     * A non-static inner holder, so each instance holds a reference to its adapter.
     */
    public class ProductCollectionHolder extends RecyclerView.ViewHolder{

        private RelativeLayout container;
        private ImageView image;
        private RelativeLayout selectContainer;
        private TextView lapsed;
        private ImageView select;
        private TextView title;
        private TextView subTitle;
        private TextView money;
        private TextView sellMoney;
        private ImageView shopCar;

        public ProductCollectionHolder(View itemView) {
            super(itemView);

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
            // ORing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags. Doing it in the
            // constructor applies it once per view.
            sellMoney.getPaint().setFlags(sellMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
