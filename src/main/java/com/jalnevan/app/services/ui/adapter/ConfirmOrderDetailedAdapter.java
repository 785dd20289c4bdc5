/*
 * Builds each row of an order-confirmation goods list from GoodsOrderDetailGoodsVo: title,
 * description, image, current price, struck-through market price, stock state, validity and
 * favourite status. Only the first row also shows a section header. Every bind first resets the
 * optional views to their default visibility. The stock branch and then the validity check show or
 * hide them, and the invalid case runs last so it overrides the stock display. The favourite
 * button calls API.collection and, on a true result, switches itself to the collected, disabled
 * state.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.api.vo.GoodsOrderDetailGoodsVo;
import com.jalnevan.app.base.ui.adapter.ListDataAdapter;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.R;

import java.math.BigDecimal;

/**
 * 说明: ConfirmOrderDetailed
 */
public class ConfirmOrderDetailedAdapter extends ListDataAdapter<GoodsOrderDetailGoodsVo> {

    public ConfirmOrderDetailedAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final ViewHolder holder;
        if(contentView == null){
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_confirm_order_info2, null);
            holder.stateContainer = (RelativeLayout) contentView.findViewById(R.id.rl_order_state_container);
            holder.orderIcon = (ImageView) contentView.findViewById(R.id.iv_order_icon);
            holder.orderName = (TextView) contentView.findViewById(R.id.tv_order_name);
            holder.orderState = (TextView) contentView.findViewById(R.id.tv_order_state);
            holder.orderImage = (ImageView) contentView.findViewById(R.id.iv_order_image);
            holder.lose = (TextView) contentView.findViewById(R.id.tv_lose);
            holder.orderTitle = (TextView) contentView.findViewById(R.id.tv_order_title);
            holder.orderSubTitle = (TextView) contentView.findViewById(R.id.tv_order_subTitle);
            holder.money = (TextView) contentView.findViewById(R.id.tv_order_money);
            holder.sellMoney = (TextView) contentView.findViewById(R.id.tv_order_sellMoney);
            holder.number = (TextView) contentView.findViewById(R.id.tv_order_number);
            holder.surplusNumber = (TextView) contentView.findViewById(R.id.tv_surplus_number);
            holder.collection = (TextView) contentView.findViewById(R.id.tv_collection);

            // Strike-through is OR-ed into the existing paint flags once per inflated view; the
            // TextView keeps the flag across later rebinds.
            holder.sellMoney.getPaint().setFlags(holder.sellMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Hidden when the view is created; this adapter never makes the order state label
            // visible again.
            holder.orderState.setVisibility(View.GONE);

            contentView.setTag(holder);
        }else{
            holder = (ViewHolder) contentView.getTag();
        }
        // Reset on every bind, because a recycled row may still have the sold-out or invalid
        // layout of the item it showed before.
        holder.lose.setVisibility(View.GONE);
        holder.number.setVisibility(View.GONE);
        holder.surplusNumber.setVisibility(View.GONE);
        holder.collection.setVisibility(View.GONE);
        holder.money.setVisibility(View.VISIBLE);
        holder.sellMoney.setVisibility(View.VISIBLE);

        // Only position 0 shows the header, so all rows sit under one heading; other positions
        // hide it in case the recycled view was previously row 0.
        if(position == 0){
            holder.stateContainer.setVisibility(View.VISIBLE);
            holder.orderIcon.setImageResource(R.mipmap.ic_cake);
            holder.orderName.setText(R.string.product_order);
        }else {
            holder.stateContainer.setVisibility(View.GONE);
        }

        GoodsOrderDetailGoodsVo vo = getItem(position);
        if(vo != null){
            String goodsDesc = vo.getGoodsDesc();
            String goodsName = vo.getGoodsName();
            String imgUrl = vo.getImgUrl();
            BigDecimal price = vo.getPrice();
            BigDecimal marketPrice = vo.getMarketPrice();
            Integer num = vo.getNum();
            boolean enoughStock = vo.isEnoughStock();
            boolean valid = vo.isValid();
            boolean collection = vo.isCollection();

            holder.orderSubTitle.setText(goodsDesc);
            holder.orderTitle.setText(goodsName);
            GlideUtils.productOrderImage(context, holder.orderImage, imgUrl);

            // A null price gives an empty label. BigDecimal.toString keeps the scale, so a price
            // of 12.50 shows as ￥12.50.
            String cPrice = "";
            if(price != null){
                cPrice = "￥"+price.toString();
            }
            holder.money.setText(cPrice);
            String tPrice = "";
            if(marketPrice != null){
                tPrice = "￥"+marketPrice.toString();
            }
            holder.sellMoney.setText(tPrice);

            // Not enough stock splits into two cases: with num at or below 0, the arrival notice
            // replaces the prices; otherwise a remaining-count label is shown. This branch
            // requires num to be non-null, because it is unboxed before any check.
            if(!enoughStock){
                if(num.intValue() <= 0){
                    holder.collection.setVisibility(View.VISIBLE);
                    holder.lose.setVisibility(View.VISIBLE);
                    holder.money.setVisibility(View.GONE);
                    holder.sellMoney.setVisibility(View.GONE);
                    holder.number.setVisibility(View.GONE);
                    holder.lose.setText(R.string.arrival_notice2);
                }else {
                    holder.surplusNumber.setVisibility(View.VISIBLE);
                    // For num 3 the text is 4 characters long and the span covers indices 2 to 4,
                    // so the count and the trailing character are coloured while the two-character
                    // prefix keeps the default colour.
                    String string = "仅剩" + num + "件";
                    SpannableString spannableString = new SpannableString(string);
                    ForegroundColorSpan span = new ForegroundColorSpan(0xffe83823);
                    spannableString.setSpan(span, 2, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.surplusNumber.setText(spannableString);
                    holder.surplusNumber.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }else{
                // When stock is enough, the count label is shown; its text is set only when num is
                // non-null.
                holder.number.setVisibility(View.VISIBLE);
                if(num != null){
                    holder.number.setText(context.getString(R.string.message_number2, num));
                }
            }

            // Runs after the stock branch, so an invalid item ends with prices and count hidden
            // and the lapsed label shown, whatever its stock state.
            if(!valid) {
                holder.collection.setVisibility(View.VISIBLE);
                holder.lose.setVisibility(View.VISIBLE);
                holder.money.setVisibility(View.GONE);
                holder.number.setVisibility(View.GONE);
                holder.sellMoney.setVisibility(View.GONE);
                holder.lose.setText(R.string.lapsed);
            }

            // An already-collected item gets a selected, disabled button, so it cannot be
            // collected again from this row.
            if(collection){
                holder.collection.setSelected(true);
                holder.collection.setText(R.string.un_collection);
                holder.collection.setEnabled(false);
            }else{
                holder.collection.setSelected(false);
                holder.collection.setText(R.string.collection);
                holder.collection.setEnabled(true);
            }

            // Captured as final for use in the click callback; a null id is sent to the API as
            // null, not as the string "null".
            final Long goodsId = vo.getGoodsId();
            holder.collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    API.collection(context, goodsId != null? goodsId.toString() : null, "1", new ResponseListener<BooleanDataResponse>() {
                        @Override
                        public void onSuccess(BooleanDataResponse response) {
                            Boolean data = response.getData();
                            // Only a true result updates the button and shows the success toast; a
                            // false result leaves the button clickable and shows no message.
                            if (data) {
                                ToastHint.longToast(R.string.collection_success);
                                holder.collection.setSelected(true);
                                holder.collection.setText(R.string.un_collection);
                                holder.collection.setEnabled(false);
                            }
                        }

                        @Override
                        public void onError(HError error) {
                            // Errors are left to the base ResponseListener handling, and the
                            // button keeps its current state.
                            super.onError(error);
                        }
                    });
                }
            });
        }
        return contentView;
    }

    /**
     * Holds the views found once per inflated row; it is stored as the row view's tag so recycled
     * rows skip the findViewById lookups.
     */
    public static class ViewHolder{
        private RelativeLayout stateContainer;
        private ImageView orderIcon;
        private TextView orderName, orderState;

        private ImageView orderImage;
        private TextView lose, orderTitle, orderSubTitle, money, sellMoney, number, surplusNumber, collection;
    }
}
