/*
 * Shows the details of one order named by the "orderId" intent extra. onCreate registers with
 * EventBus and binds views; initData then builds the list's header and footer and asks
 * API.orderDetailed for the order. On success, initMasterOrderData fills the header and footer
 * fields, prepares the payment parameters, stores the status and calls state to pick which action
 * buttons show. It also wraps the single product into a one-row adapter list. onClick routes taps
 * by view id and, for buttons shared by several statuses, by the stored status into cancel,
 * delete, pay, buy-again, confirm-receipt or progress screens. While masterSkipType equals
 * MASTER_ORDER_SKIP, finish asks for confirmation before closing.
 */
package com.jalnevan.app.services.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.business.OrderServer;
import com.jalnevan.app.api.callback.RequestAPICallback;
import com.jalnevan.app.api.event.BalanceEvent;
import com.jalnevan.app.api.event.DeleteOrderEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.MainTabEvent;
import com.jalnevan.app.api.model.SkipPayParamsModel;
import com.jalnevan.app.api.response.AgainBuyResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.response.OrderDetailResponse;
import com.jalnevan.app.api.vo.AgainBuyVo;
import com.jalnevan.app.api.vo.GoodsOrderDetailGoodsVo;
import com.jalnevan.app.api.vo.MasterOrderVo;
import com.jalnevan.app.api.vo.OrderDetailVo;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.adapter.MasterOrderDetailedAdapter;
import com.jalnevan.app.services.utils.AddressUtils;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.dialog.CancelOrderDialog;
import com.jalnevan.app.services.widget.dialog.DeliveryNumberDialog;
import com.jalnevan.app.services.widget.dialog.MessageDialog;
import com.rey.material.widget.Button;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterOrderDetailedActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Status hint in the list header; it is assigned in getHeaderView, so it is only set once
     * initData has found an order id.
     */
    private TextView cancelOrderHint;

    private TextView nameOrMobile;

    private TextView address;

    private TextView reserveData;

    private TextView orderNumber;

    private TextView orderPrice;

    /**
     * Tool and material buttons come in pairs; initMasterOrderData shows exactly one button of
     * each pair and marks that one selected.
     */
    private Button toolAlreadyButton;

    private Button toolMasterBelt;

    private Button materialAlreadyButton;

    private Button materialMasterBelt;

    private ListView listView;

    /**
     * Its label is set only for status 6, and a tap always calls againBuy whatever the status.
     */
    private Button buyButton;

    private MasterOrderDetailedAdapter adapter;

    private EmptyView emptyView;

    /**
     * Bottom bar that state makes visible only for status 6.
     */
    private RelativeLayout deleteContainer;

    private TextView deleteOrder;

    private Button applyServiceButton;

    /**
     * Wide single button whose label and action follow the status: confirm receipt for 5, progress
     * query for 7, 9, 10, 11 and 12, and the delivery-number dialog for 8.
     */
    private Button fullBuyButton;

    /**
     * Footer button shown only for status 3; its listener is set in getFooterView, and a tap opens
     * the cancel dialog.
     */
    private Button fullCancelOrder;

    /**
     * Holds cancelOrder and paymentButton; state shows it for statuses 1, 2 and 13.
     */
    private LinearLayout cancelOrderContainer;

    /**
     * Cancels the order for status 1 and deletes it for 2 and 13.
     */
    private Button cancelOrder;

    /**
     * Pays for status 1, buys again for 2 and opens the progress query for 13.
     */
    private Button paymentButton;

    /**
     * Taken from the "orderId" extra; every request and every screen launched from here is given
     * this id.
     */
    private String masterOrderId;

    /**
     * Parameters handed to the cashier screen by goPay; initMasterOrderData overwrites its fields
     * on each successful load.
     */
    private SkipPayParamsModel skipPayParamsModel = new SkipPayParamsModel();

    /**
     * Last status received from the server; state and onClick both switch on it, and it stays null
     * until the first successful load.
     */
    private Integer status;

    /**
     * Comes from the "orderSkip" extra, or -1 when that extra is absent. While it equals
     * MASTER_ORDER_SKIP, finish shows a confirmation dialog instead of closing. deleteOrder and a
     * refresh event reset it to -1, so later finishes close at once.
     */
    private int masterSkipType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before initData lets refreshDataEvent reach this instance from the start;
        // onDestroy undoes it. initView must run first, because initData attaches the header and
        // footer to the list view that initView finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detailed);

        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.order_detailed_listView);
        emptyView = (EmptyView) findViewById(R.id.order_emptyView);
        // The loading state covers the list until requestOrderDetailed ends in the hide, empty or
        // error state.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
        deleteContainer = (RelativeLayout) findViewById(R.id.rl_delete_order_container);
        deleteOrder = (TextView) findViewById(R.id.tv_delete_order);
        buyButton = (Button) findViewById(R.id.tv_detailed_buyButton);
        applyServiceButton = (Button) findViewById(R.id.apply_service_button);
        fullBuyButton = (Button) findViewById(R.id.tv_detailed_full_buyButton);
        cancelOrderContainer = (LinearLayout) findViewById(R.id.ll_cancel_order_container);
        cancelOrder = (Button) findViewById(R.id.cancel_order_button);
        paymentButton = (Button) findViewById(R.id.immediately_payment_button);
    }

    private void initData() {
        masterOrderId = getIntent().getStringExtra("orderId");
        masterSkipType = getIntent().getIntExtra("orderSkip", -1);
        // Without an order id it calls the overridden finish. So when orderSkip equals
        // MASTER_ORDER_SKIP, the confirmation dialog appears instead of the screen closing.
        if (masterOrderId == null) {
            finish();
        } else {
            // The reserve title is used only when the caller passed MASTER_ORDER_SKIP; any other
            // value, including the default -1, gets the order title.
            if (masterSkipType == Constants.OrderActivity.MASTER_ORDER_SKIP) {
                setTitle(R.string.reserve_detailed);
            } else {
                setTitle(R.string.order_detailed);
            }
            adapter = new MasterOrderDetailedAdapter(this);
            // Inflating the header and footer also assigns the hint, address, date, price, order
            // number and tool/material fields that initMasterOrderData later writes. They are
            // added before setAdapter.
            listView.addHeaderView(getHeaderView());
            listView.addFooterView(getFooterView());
            listView.setAdapter(adapter);
            requestOrderDetailed();
        }
    }


    private void initEvent() {
        deleteOrder.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        applyServiceButton.setOnClickListener(this);
        fullBuyButton.setOnClickListener(this);
        cancelOrderContainer.setOnClickListener(this);
        cancelOrder.setOnClickListener(this);
        paymentButton.setOnClickListener(this);
    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetailed() {
        // Runs on first load and again after confirm receipt, a successful cancel or a refresh
        // event, so the screen always redraws from server data. A response with no data, or data
        // without a master order, shows the empty state instead.
        API.orderDetailed(this, masterOrderId, new ResponseListener<OrderDetailResponse>() {
            @Override
            public void onSuccess(OrderDetailResponse response) {
                if (response.getData() != null) {
                    OrderDetailVo orderDetailVo = response.getData();
                    MasterOrderVo masterOrder = orderDetailVo.getMasterOrder();
                    if (masterOrder != null) {
                        initMasterOrderData(masterOrder);
                    } else {
                        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.EMPTY_STATE);
                    }
                } else {
                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.EMPTY_STATE);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                // The empty view shows the request's error code and message so the failure
                // replaces the loading state.
                EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    private void initMasterOrderData(MasterOrderVo masterOrderVo) {
        String province = masterOrderVo.getProvince();
        String city = masterOrderVo.getCity();
        String district = masterOrderVo.getDistrict();
        String recipientAddress = masterOrderVo.getRecipientAddress();
        // AddressUtils joins province, city, district and street into one line, and below it the
        // recipient name and mobile into another.
        String deliveryAddress = AddressUtils.setAddressInfo(province, city, district, recipientAddress);
        address.setText(deliveryAddress);

        String recipientName = masterOrderVo.getRecipientName();
        String recipientMobile = masterOrderVo.getRecipientMobile();
        String nameOrMobileString = AddressUtils.setNameOrMobile(recipientName, recipientMobile);
        nameOrMobile.setText(nameOrMobileString);

        String toolRequire = masterOrderVo.getTool();
        String materialRequire = masterOrderVo.getMaterial();
        // Only the value "2" shows the master-belt button; any other value, null included, shows
        // the already button. Calling equals on the literal keeps a null field from throwing.
        if ("2".equals(toolRequire)) {
            toolAlreadyButton.setVisibility(View.GONE);
            toolMasterBelt.setVisibility(View.VISIBLE);
            toolMasterBelt.setSelected(true);
        } else {
            toolAlreadyButton.setVisibility(View.VISIBLE);
            toolMasterBelt.setVisibility(View.GONE);
            toolAlreadyButton.setSelected(true);
        }

        if ("2".equals(materialRequire)) {
            materialAlreadyButton.setVisibility(View.GONE);
            materialMasterBelt.setVisibility(View.VISIBLE);
            materialMasterBelt.setSelected(true);
        } else {
            materialAlreadyButton.setVisibility(View.VISIBLE);
            materialMasterBelt.setVisibility(View.GONE);
            materialAlreadyButton.setSelected(true);
        }

        // Builds the reserve text from an optional date and a time slot. For a date D with
        // timeType "1" it gives D, two spaces, then "12:00之前". An empty date with timeType "2"
        // gives "15:30之后". Any other timeType leaves only D plus two spaces, or an empty string.
        String dateArrang = masterOrderVo.getDateArrang();
        String timeType = masterOrderVo.getTimeType();
        String dateString = "";
        if (StringUtils.isNotEmpty(dateArrang)) {
            dateString = dateArrang + "  ";
        }
        if ("1".equals(timeType)) {
            dateString = dateString + "12:00" + "之前";
        } else if ("2".equals(timeType)) {
            dateString = dateString + "15:30" + "之后";
        }
        reserveData.setText(dateString);

        String showOrderId = masterOrderVo.getShowOrderId();
        orderNumber.setText(showOrderId);

        BigDecimal amount = masterOrderVo.getAmount();
        // A null amount leaves the price blank. BigDecimal.toString keeps the scale, so 12.50
        // shows as ￥12.50.
        orderPrice.setText(amount != null ? "￥" + amount.toString() : "");

        String imgUrl = masterOrderVo.getImgUrl();
        String themeDesc = masterOrderVo.getThemeDesc();
        String themeName = masterOrderVo.getThemeName();
        BigDecimal price = masterOrderVo.getPrice();
        // Payment parameters are rebuilt from the total amount, the theme name as goods name and
        // the displayed order id. Pay type "1" and type 1 are fixed for this screen.
        skipPayParamsModel.setAmount(amount);
        skipPayParamsModel.setGoodsName(themeName);
        skipPayParamsModel.setPayType("1");
        skipPayParamsModel.setShowOrderId(showOrderId);
        skipPayParamsModel.setType(1);
        // The status is stored for onClick before state picks the buttons, so labels and click
        // actions come from the same value.
        status = masterOrderVo.getStatus();
        state(status);

        // The adapter always receives one row, built from the theme image, description, name and
        // unit price. The footer instead shows the order total.
        List<GoodsOrderDetailGoodsVo> goodsOrderList = new ArrayList<>();
        GoodsOrderDetailGoodsVo goodsVo = new GoodsOrderDetailGoodsVo();
        goodsVo.setImgUrl(imgUrl);
        goodsVo.setPrice(price);
        goodsVo.setGoodsDesc(themeDesc);
        goodsVo.setGoodsName(themeName);
        goodsOrderList.add(goodsVo);
        adapter.setDataSource(goodsOrderList);

        // The empty view is hidden last, only after every field and the adapter have been filled.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);

    }

    private void state(Integer status) {
        // Sets the hint text and which bottom control shows. cancelOrderContainer shows for 1, 2
        // and 13, fullCancelOrder for 3, fullBuyButton for 5 and 7 to 12, deleteContainer for 6,
        // and nothing for 4. The labels here must agree with the status switches in onClick. A
        // status without a case changes nothing, so the previous visibility stays.
        switch (status) {
            case 1:
                cancelOrderHint.setText(R.string.tab_pay);
                cancelOrder.setText(R.string.cancel_order);
                paymentButton.setText(R.string.payment);
                fullBuyButton.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.VISIBLE);
                break;

            case 2:
                cancelOrderHint.setText(R.string.mine_order_cancel);
                cancelOrder.setText(R.string.delete_order);
                paymentButton.setText(R.string.once_more_buy);
                fullBuyButton.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.VISIBLE);
                break;

            case 3:
                cancelOrderHint.setText(R.string.tab_send_delivery);
                fullCancelOrder.setVisibility(View.VISIBLE);
                fullBuyButton.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;

            case 4:
                cancelOrderHint.setText(R.string.mine_order_cancel_in);
                fullBuyButton.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;

            case 5:
                cancelOrderHint.setText(R.string.tab_take_delivery);
                fullBuyButton.setText(R.string.confirm_take_delivery_goods);
                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;

            case 6:
                cancelOrderHint.setText(R.string.mine_order_business_complete);
                deleteOrder.setText(R.string.delete_order);
                buyButton.setText(R.string.once_more_buy);
                applyServiceButton.setText(R.string.apply_service);
                fullBuyButton.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.VISIBLE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;

            case 7:
                cancelOrderHint.setText(R.string.mine_order_return_goods);
                fullBuyButton.setText(R.string.look);
                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;

            case 8:
                cancelOrderHint.setText(R.string.mine_order_return_goods_success);
                fullBuyButton.setText(R.string.write_order_number);
                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;

            case 9:
                cancelOrderHint.setText(R.string.mine_order_return_goods_failed);
                fullBuyButton.setText(R.string.look);
                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;

            case 10:
                cancelOrderHint.setText(R.string.mine_order_depot_confirm);
                fullBuyButton.setText(R.string.look);
                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;

            case 11:
                cancelOrderHint.setText(R.string.mine_order_depot_confirm_failed);
                fullBuyButton.setText(R.string.look);
                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;

            case 12:
                cancelOrderHint.setText(R.string.mine_order_refund);
                fullBuyButton.setText(R.string.look);
                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;

            case 13:
                cancelOrderHint.setText(R.string.mine_order_return_goods_complete);
                cancelOrder.setText(R.string.delete_order);
                paymentButton.setText(R.string.look);
                fullBuyButton.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.VISIBLE);
                break;


        }

    }

    /**
     * 列表头部：订单状态提示与收货地址
     *
     * @return 头部视图
     */
    private View getHeaderView() {
        // Inflating with a null parent drops the root's layout parameters; the list view supplies
        // its own for header rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_confirm_order_header, null);

        RelativeLayout hintContainer = (RelativeLayout) headerView.findViewById(R.id.rl_hintContainer);
        cancelOrderHint = (TextView) headerView.findViewById(R.id.tv_cancel_order_hint);
        nameOrMobile = (TextView) headerView.findViewById(R.id.tv_address_nameOrMobile);
        address = (TextView) headerView.findViewById(R.id.tv_address_info);
        ImageView orderAddressIcon = (ImageView) headerView.findViewById(R.id.iv_order_address_icon);
        // The address icon is hidden and the hint row forced visible, so this shared header layout
        // shows the status hint and a plain address.
        orderAddressIcon.setVisibility(View.GONE);

        hintContainer.setVisibility(View.VISIBLE);

        return headerView;
    }

    private View getFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_master_order_detailed_footer, null);

        reserveData = (TextView) footerView.findViewById(R.id.tv_master_reserve_date);
        orderPrice = (TextView) footerView.findViewById(R.id.tv_master_price);
        orderNumber = (TextView) footerView.findViewById(R.id.tv_master_orderNumber);

        toolAlreadyButton = (Button) footerView.findViewById(R.id.tool_already_button);
        toolMasterBelt = (Button) footerView.findViewById(R.id.tool_master_belt_button);
        materialAlreadyButton = (Button) footerView.findViewById(R.id.material_already_button);
        materialMasterBelt = (Button) footerView.findViewById(R.id.material_master_belt_button);

        fullCancelOrder = (Button) footerView.findViewById(R.id.tv_detailed_full_cancel_order);
        // This footer button is wired here rather than in initEvent, because it exists only once
        // the footer has been inflated.
        fullCancelOrder.setOnClickListener(this);

        return footerView;
    }


    @Override
    public void onClick(View v) {
        // Routes by view id. Buttons that several statuses share then switch on the stored status,
        // using the same mapping that state used for their labels. A status with no case in these
        // switches does nothing.
        int id = v.getId();
        if (id == R.id.tv_delete_order) {
            deleteOrder();
        } else if (id == R.id.apply_service_button) {
            applyAfterService();
        } else if (id == R.id.tv_detailed_buyButton) {
            againBuy();
        } else if (id == R.id.cancel_order_button) {
            switch (status) {
                case 1:
                    cancelOrder();
                    break;
                case 2:
                case 13:
                    deleteOrder();
                    break;
            }
        } else if (id == R.id.immediately_payment_button) {
            switch (status) {
                case 1:
                    goPay();
                    break;
                case 2:
                    againBuy();
                    break;
                case 13:
                    lookButton();
                    break;
            }
        } else if (id == R.id.tv_detailed_full_buyButton) {
            switch (status) {
                case 5:
                    confirmDelivery();
                    break;
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    lookButton();
                    break;
                case 8:
                    // The dialog gets only the order id; nothing here reloads the detail after it
                    // closes.
                    DeliveryNumberDialog dialog = new DeliveryNumberDialog(this, masterOrderId);
                    dialog.show();
                    break;
            }
        } else if (id == R.id.tv_detailed_full_cancel_order) {
            cancelOrder();
        }

    }

    /**
     * 跳转申请售后
     */
    private void applyAfterService() {
        // Implicit intent by action name, carrying the order id as "orderId" like the other
        // launched screens.
        Intent intent = new Intent("com.jalnevan.app.action.APPLY_AFTER_SERVICE");
        intent.putExtra("orderId", masterOrderId);
        Utils.switchActivity(intent);
    }

    /*查看进度查询*/
    private void lookButton() {
        Intent intent = new Intent("com.jalnevan.app.action.PROGRESS_QUERY");
        intent.putExtra("orderId", masterOrderId);
        Utils.switchActivity(intent);
    }

    /*继续支付*/
    private void goPay() {
        // The payment model goes in as the "payData" extra, so SkipPayParamsModel must be a type
        // that putExtra accepts, Parcelable or Serializable.
        Intent intent = new Intent("com.jalnevan.app.action.CASHIER_DESK");
        intent.putExtra("payData", skipPayParamsModel);
        Utils.switchActivity(intent);
    }


    /*确认收货*/
    private void confirmDelivery() {
        // On success it reloads the detail so the new status redraws, then posts a
        // DeleteOrderEvent of type DELETE_ORDER_SUCCESS.
        OrderServer.getInstance().confirmDelivery(this, masterOrderId, new RequestAPICallback<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                requestOrderDetailed();
                EventBus.getDefault().post(new DeleteOrderEvent(DeleteOrderEvent.DELETE_ORDER_SUCCESS));
            }

            @Override
            public void onFailed(HError error) {
            }
        });
    }

    /*删除订单*/
    private void deleteOrder() {
        // On success, masterSkipType is set to -1 before finish, so the overridden finish closes
        // at once instead of asking. A DeleteOrderEvent is posted before closing.
        OrderServer.getInstance().deleteOrder(this, masterOrderId, new RequestAPICallback<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                masterSkipType = -1;
                EventBus.getDefault().post(new DeleteOrderEvent(DeleteOrderEvent.DELETE_ORDER_SUCCESS));
                finish();
            }

            @Override
            public void onFailed(HError error) {
            }
        });
    }

    /*退单*/
    private void cancelOrder() {
        // The dialog receives the order id and this callback. When the cancel succeeds, the detail
        // is requested again so the new status and buttons show, and a DeleteOrderEvent is posted.
        CancelOrderDialog dialog = new CancelOrderDialog(this, masterOrderId, new RequestAPICallback<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                requestOrderDetailed();
                EventBus.getDefault().post(new DeleteOrderEvent(DeleteOrderEvent.DELETE_ORDER_SUCCESS));
            }

            @Override
            public void onFailed(HError error) {

            }
        });
        dialog.show();
    }

    /*再次购买*/
    private void againBuy() {
        // Response type "2" opens MasterDetailedActivity with the master product id under
        // "detailedId". Any other type opens the main screen and posts a MainTabEvent selecting
        // the shopping tab. A response without data does nothing.
        OrderServer.getInstance().againBuy(this, masterOrderId, new ResponseListener<AgainBuyResponse>() {
            @Override
            public void onSuccess(AgainBuyResponse response) {
                if (response.getData() != null) {
                    AgainBuyVo againBuyVo = response.getData();
                    String type = againBuyVo.getType();
                    if ("2".equals(type)) {
                        Intent intent = new Intent(MasterOrderDetailedActivity.this, MasterDetailedActivity.class);
                        intent.putExtra("detailedId", againBuyVo.getMasterProductId());
                        Utils.switchActivity(intent);
                    } else {
                        Intent intent = new Intent("com.jalnevan.app.action.MAIN");
                        Utils.switchActivity(intent);
                        EventBus.getDefault().post(new MainTabEvent(Constants.MainTab.MAIN_SHOPPING_TAB));
                    }

                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);

            }
        });
    }

    @Override
    public void finish() {
        // Every call to finish comes through here, including those from initData, deleteOrder and
        // the dialog's parent class. Only MASTER_ORDER_SKIP diverts to the dialog.
        if (masterSkipType == Constants.OrderActivity.MASTER_ORDER_SKIP) {
            showDialog();
        } else {
            super.finish();
        }
    }

    private void showDialog() {
        // Confirm dismisses the dialog, opens the MINE_ORDER screen and calls super.finish
        // directly. That bypasses the override, which would otherwise show this dialog again.
        // Cancel only dismisses, and the activity stays open.
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.showDialog(new MessageDialog.Builder()
                .setMessage(R.string.order_detailed_dialog)
                .setConfirmButton(R.string.confirm_dialog, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageDialog.dismiss();
                        Intent intent = new Intent("com.jalnevan.app.action.MINE_ORDER");
                        Utils.switchActivity(intent);
                        MasterOrderDetailedActivity.super.finish();
                    }
                })
                .setCancelButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageDialog.dismiss();
                    }
                })
        );

    }

    /*监听订单数据刷新*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDataEvent(Event event) {
        // EventBus delivers Event and its subclasses here on the main thread. Only type
        // REFRESH_DATA_TYPE, a constant read from BalanceEvent, reloads the detail. It also clears
        // masterSkipType, so leaving afterwards skips the dialog.
        if (event != null) {
            if(event.getType()==BalanceEvent.REFRESH_DATA_TYPE){
                masterSkipType =-1;
                requestOrderDetailed();
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


}
