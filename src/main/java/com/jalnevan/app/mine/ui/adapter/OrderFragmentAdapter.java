/*
 * Renders the user's order list. Each MineOrderVo becomes a card whose header icon and label
 * depend on the order type, whose body shows the goods name, description, count, total and image,
 * and whose status label and up to three action buttons depend on the numeric status.
 * onBindViewHolders fills the card, then state() sets the button texts and visibility, and
 * setButtonClick() attaches listeners that switch on the same status, so the two switch tables
 * must be changed together. An action either opens another screen, shows a dialog or calls
 * OrderServer; confirm and cancel ask the base-class listener to reload, while delete removes the
 * row locally.
 */
package com.jalnevan.app.mine.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.app.api.business.OrderServer;
import com.jalnevan.app.api.callback.RequestAPICallback;
import com.jalnevan.app.api.model.SkipPayParamsModel;
import com.jalnevan.app.api.response.AgainBuyResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.vo.AgainBuyVo;
import com.jalnevan.app.api.vo.MineOrderVo;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.activity.ApplyAfterServiceActivity;
import com.jalnevan.app.mine.ui.activity.CashierDeskActivity;
import com.jalnevan.app.mine.ui.activity.ProgressQueryActivity;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.ui.activity.MasterDetailedActivity;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.services.widget.dialog.CancelOrderDialog;
import com.jalnevan.app.services.widget.dialog.DeliveryNumberDialog;

import java.math.BigDecimal;

/**
 * dataList, context, listener, PULL, start_page, pageSize and remove() are inherited from
 * RefreshLoadMoreRecyclerAdapter and are used throughout.
 */
public class OrderFragmentAdapter extends RefreshLoadMoreRecyclerAdapter<MineOrderVo> {

    public OrderFragmentAdapter(Context context, RefreshLoadRecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the card the parent's layout
        // params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_order, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        // Skips binding when the position is past the end of the list or the item is null, so a
        // card is never filled from missing data.
        if (holder == null || position >= dataList.size() || dataList.get(position) == null) {
            return;
        }
        OrderHolder orderHolder = (OrderHolder) holder;
        MineOrderVo mineOrderVo = dataList.get(position);

        // Type 1 gets the master-order icon and label; every other type value falls to the
        // product-order branch.
        Integer type = mineOrderVo.getType();
        if (type == 1) {
            orderHolder.icon.setImageResource(R.mipmap.ic_smoll_delivery);
            orderHolder.name.setText(R.string.master_order);
        } else {
            orderHolder.icon.setImageResource(R.mipmap.ic_cake);
            orderHolder.name.setText(R.string.product_order);
        }

        String description = mineOrderVo.getDescription();
        String goodsName = mineOrderVo.getGoodsName();
        BigDecimal amount = mineOrderVo.getAmount();
        String imageUrl = mineOrderVo.getImageUrl();
        Integer num = mineOrderVo.getNum();
        // Max lines is reset on every bind because a recycled card keeps whatever was set on it
        // before.
        orderHolder.title.setMaxLines(1);
        orderHolder.title.setText(goodsName);
        orderHolder.subTitle.setText(description);
        // num is passed as a format argument to product_order_count, so the string resource
        // decides how the count appears.
        orderHolder.numberCount.setText(context.getString(R.string.product_order_count,num));
        // A null amount formats the money string with an empty argument. Otherwise
        // BigDecimal.toString keeps the scale, so 12.50 shows as "12.50".
        orderHolder.total.setText(context.getString(R.string.money, amount != null ? amount.toString() : ""));
        GlideUtils.productOrderImage(context, orderHolder.image, imageUrl);

        Integer status = mineOrderVo.getStatus();
        String showOrderId = mineOrderVo.getShowOrderId();

        // state() must run before the listeners are set, and both must receive the same status, or
        // the button labels and click actions disagree.
        state(orderHolder, status);

        setButtonClick(position, orderHolder, status, showOrderId, mineOrderVo);

    }

    // Sets the status label and the action buttons for the given order status
    private void state(OrderHolder holder, Integer status) {
        // Button1's filled background and white text are restored on every call because case 3
        // switches them to the outlined style. Without this reset, a recycled card that once
        // showed status 3 would keep that style for other statuses.
        holder.button1.setBackgroundResource(R.drawable.button_corner2);
        holder.button1.setTextColor(Color.WHITE);
        // Any status outside 1 to 13 matches no case, so the label and buttons keep whatever the
        // recycled card last showed.
        switch (status) {
            case 1:
                holder.state.setText(R.string.tab_pay);
                holder.button1.setText(R.string.payment);
                holder.button2.setText(R.string.cancel_order);
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.VISIBLE);
                holder.button3.setVisibility(View.GONE);
                break;
            case 2:
                holder.state.setText(R.string.mine_order_cancel);
                holder.button1.setText(R.string.once_more_buy);
                holder.button2.setText(R.string.delete_order);
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.VISIBLE);
                holder.button3.setVisibility(View.GONE);
                break;
            case 3:
                holder.state.setText(R.string.tab_send_delivery);
                holder.button1.setText(R.string.cancel_order);
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.GONE);
                // Only status 3 uses the outlined style; 0xFF191919 is an opaque ARGB colour for
                // the text.
                holder.button1.setBackgroundResource(R.drawable.shape_rectangle_corner);
                holder.button1.setTextColor(0xFF191919);
                break;
            // Status 4 hides all three buttons, so the setButtonClick switches need no case for
            // it.
            case 4:
                holder.state.setText(R.string.mine_order_cancel_in);
                holder.button1.setVisibility(View.GONE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.GONE);
                break;
            case 5:
                holder.state.setText(R.string.tab_take_delivery);
                holder.button1.setText(R.string.confirm_take_delivery_goods);
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.GONE);
                break;
            // Status 6 is the only one that shows button3, and it is the only case button3's
            // listener handles.
            case 6:
                holder.state.setText(R.string.mine_order_business_complete);
                holder.button1.setText(R.string.once_more_buy);
                holder.button2.setText(R.string.apply_service);
                holder.button3.setText(R.string.delete_order);
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.VISIBLE);
                holder.button3.setVisibility(View.VISIBLE);
                break;
            case 7:
                holder.state.setText(R.string.mine_order_return_goods);
                holder.button1.setText(R.string.look);
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.GONE);
                break;
            case 8:
                holder.state.setText(R.string.mine_order_return_goods_success);
                holder.button1.setText(R.string.write_order_number);
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.GONE);
                break;
            case 9:
                holder.state.setText(R.string.mine_order_return_goods_failed);
                holder.button1.setText(R.string.look);
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.GONE);
                break;
            case 10:
                holder.state.setText(R.string.mine_order_depot_confirm);
                holder.button1.setText(R.string.look);
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.GONE);
                break;
            case 11:
                holder.state.setText(R.string.mine_order_depot_confirm_failed);
                holder.button1.setText(R.string.look);
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.GONE);
                break;
            case 12:
                holder.state.setText(R.string.mine_order_refund);
                holder.button1.setText(R.string.look);
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.GONE);
                break;
            case 13:
                holder.state.setText(R.string.mine_order_return_goods_complete);
                holder.button1.setText(R.string.look);
                holder.button2.setText(R.string.delete_order);
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.VISIBLE);
                holder.button3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Listeners are replaced on every bind and capture this bind's status, order id, item and
     * position. A click therefore acts on the values the card was last bound with.
     */
    private void setButtonClick(int position, OrderHolder holder, Integer status, String
            showOrderId, MineOrderVo mineOrderVo) {
        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 and status 6 both lead to againBuy. Statuses 7 and 9 to 13 all open the
                // progress query screen.
                switch (status) {
                    case 1:
                        goPay(mineOrderVo);
                        break;
                    case 2:
                        againBuy(showOrderId);
                        break;
                    case 3:
                        cancelOrder(showOrderId);
                        break;
                    case 5:
                        confirmDelivery(showOrderId);
                        break;
                    case 6:
                        againBuy(showOrderId);
                        break;
                    case 7:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        lookButton(showOrderId);
                        break;
                    case 8:
                        // The delivery-number dialog needs an Activity; if the context is not one,
                        // the click does nothing.
                        if (context instanceof Activity) {
                            DeliveryNumberDialog dialog = new DeliveryNumberDialog(
                                    (Activity) context, showOrderId);
                            dialog.show();
                        }
                        break;
                }
            }
        });
        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button2 is visible only for statuses 1, 2, 6 and 13, which are exactly the cases
                // handled here.
                switch (status) {
                    case 1:
                        cancelOrder(showOrderId);
                        break;
                    case 2:
                    case 13:
                        deleteOrder(showOrderId, position);
                        break;
                    case 6:
                        applyAfterService(showOrderId);
                        break;
                }
            }
        });
        holder.button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 6:
                        deleteOrder(showOrderId, position);
                        break;
                }
            }
        });
    }

    /**
     * Copies the order's type, goods name, amount and order id into a payment model with pay type
     * "1" and sends it to the cashier desk under the "payData" extra. putExtra accepts it only
     * because the model is Serializable or Parcelable.
     */
    private void goPay(MineOrderVo mineOrderVo){
        Integer type = mineOrderVo.getType();
        String goodsName = mineOrderVo.getGoodsName();
        BigDecimal amount = mineOrderVo.getAmount();
        String showOrderId = mineOrderVo.getShowOrderId();

        SkipPayParamsModel skipPayParamsModel = new SkipPayParamsModel();
        skipPayParamsModel.setPayType("1");
        skipPayParamsModel.setGoodsName(goodsName);
        skipPayParamsModel.setType(type);
        skipPayParamsModel.setAmount(amount);
        skipPayParamsModel.setShowOrderId(showOrderId);

        Intent intent = new Intent(context, CashierDeskActivity.class);
        intent.putExtra("payData",skipPayParamsModel);
        Utils.switchActivity(intent);
    }

    /**
     * The after-service screen reads the order id under the "orderId" key, the same key lookButton
     * uses.
     */
    private void applyAfterService(String showOrderId) {
        Intent intent = new Intent(context, ApplyAfterServiceActivity.class);
        intent.putExtra("orderId", showOrderId);
        Utils.switchActivity(intent);
    }

    private void lookButton(String showOrderId) {
        Intent intent = new Intent(context, ProgressQueryActivity.class);
        intent.putExtra("orderId", showOrderId);
        Utils.switchActivity(intent);
    }

    private void confirmDelivery(String showOrderId) {//确认收货
        // On success the list asks the listener to reload with PULL, start_page and pageSize, so
        // the order's new status comes from the server. A failure leaves the list unchanged.
        OrderServer.getInstance().confirmDelivery(context, showOrderId, new RequestAPICallback<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                if (listener != null) {
                    listener.onLoad(PULL, start_page, pageSize);
                }
            }

            @Override
            public void onFailed(HError error) {
            }
        });
    }

    private void againBuy(String showOrderId) {//再次下单
        // Uses ResponseListener rather than RequestAPICallback. If the response carries no data,
        // the tap has no visible effect.
        OrderServer.getInstance().againBuy(context, showOrderId, new ResponseListener<AgainBuyResponse>() {
            @Override
            public void onSuccess(AgainBuyResponse response) {
                if (response.getData() != null) {
                    AgainBuyVo againBuyVo = response.getData();
                    String type = againBuyVo.getType();
                    if ("2".equals(type)) {//类型:1商品进入购物车 2师傅 直接进认证详情
                        Intent intent = new Intent(context, MasterDetailedActivity.class);
                        intent.putExtra("detailedId",againBuyVo.getMasterProductId());
                        Utils.switchActivity(intent);
                    }else{
                        // An implicit intent with a custom action; whichever activity declares
                        // that action handles it.
                        Intent intent = new Intent("com.jalnevan.app.action.SHOPPING");
                        Utils.switchActivity(intent);
                    }
                }
            }

            @Override
            public void onError(HError error) {
                // Errors are handled only by the ResponseListener's own onError.
                super.onError(error);
            }
        });
    }

    private void deleteOrder(String showOrderId, final int position) {//删除订单
        // On success only the captured row is removed through the base class, with no reload. A
        // failure leaves the row in place.
        OrderServer.getInstance().deleteOrder(context, showOrderId, new RequestAPICallback<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                remove(position);
            }

            @Override
            public void onFailed(HError error) {
            }
        });
    }

    private void cancelOrder(String showOrderId) {//取消订单
        // CancelOrderDialog receives the order id and the callback, so the cancel request and the
        // reload happen after the user confirms in the dialog. A non-Activity context shows
        // nothing.
        if (context instanceof Activity) {
            CancelOrderDialog dialog = new CancelOrderDialog((Activity) context, showOrderId, new RequestAPICallback<NullDataResponse>() {
                @Override
                public void onSuccess(NullDataResponse response) {
                    if (listener != null) {
                        listener.onLoad(PULL, start_page, pageSize);
                    }
                }

                @Override
                public void onFailed(HError error) {
                }
            });
            dialog.show();
        }
    }

    /**
     * A static holder keeps no reference to the adapter; its views are looked up once when the
     * holder is created rather than on each bind.
     */
    public static class OrderHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView state;
        private ImageView image;
        private TextView title;
        private TextView subTitle;
        private TextView money;
        private TextView sellMoney;
        private TextView total;
        private TextView numberCount;
        private TextView button1;
        private TextView button2;
        private TextView button3;

        public OrderHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_order_icon);
            name = (TextView) itemView.findViewById(R.id.tv_order_name);
            state = (TextView) itemView.findViewById(R.id.tv_order_state);
            image = (ImageView) itemView.findViewById(R.id.iv_order_image);
            title = (TextView) itemView.findViewById(R.id.tv_order_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_order_subTitle);
            money = (TextView) itemView.findViewById(R.id.tv_order_money);
            sellMoney = (TextView) itemView.findViewById(R.id.tv_order_sellMoney);
            total = (TextView) itemView.findViewById(R.id.tv_order_total);
            numberCount = (TextView) itemView.findViewById(R.id.tv_order_count);
            button1 = (TextView) itemView.findViewById(R.id.tv_order_button1);
            button2 = (TextView) itemView.findViewById(R.id.tv_order_button2);
            button3 = (TextView) itemView.findViewById(R.id.tv_order_button3);

            // The unit-price and original-price views are hidden here once, because this card
            // shows only the total.
            money.setVisibility(View.GONE);
            sellMoney.setVisibility(View.GONE);
        }
    }
}
