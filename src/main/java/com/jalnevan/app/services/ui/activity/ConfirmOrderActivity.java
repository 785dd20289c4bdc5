/*
 * Shows the order-confirmation screen for the cart items passed in the launching Intent, and
 * submits the order. initData either renders a GoodsOrderVo passed in the Intent or fetches one
 * with API.settleAccounts. initGoodsOrderData then fills the header (address), the list (goods)
 * and the footer (delivery, invoice, money), so the header and footer must be inflated first to
 * bind those fields. User choices arrive through clicks, EventBus events and the invoice activity
 * result, and are kept in timeType, selectDate and invoiceModel. requestConfirmOrder builds the
 * payload from goPaySelectList and those fields; on success it opens the order detail, clears
 * cached entries and closes.
 */
package com.jalnevan.app.services.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.AddEvent;
import com.jalnevan.app.api.event.AddressEvent;
import com.jalnevan.app.api.event.DeliveryGoodsTimeEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.LoginRefreshDataEvent;
import com.jalnevan.app.api.model.ConfirmOrderModel;
import com.jalnevan.app.api.model.DeliveryGoodsTimeModel;
import com.jalnevan.app.api.model.InvoiceModel;
import com.jalnevan.app.api.model.OrderGoodsModel;
import com.jalnevan.app.api.response.ConfirmOrderResponse;
import com.jalnevan.app.api.response.GoodsOrderResponse;
import com.jalnevan.app.api.vo.GoodsOrderDetailGoodsVo;
import com.jalnevan.app.api.vo.GoodsOrderVo;
import com.jalnevan.app.api.vo.OrderDetailVo;
import com.jalnevan.app.api.vo.ShoppingCartGoodsVo;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.ClickControl;
import com.jalnevan.app.base.util.SPUtils;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.adapter.ConfirmOrderDetailedAdapter;
import com.jalnevan.app.services.utils.AddressUtils;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.dialog.DeliveryGoodsTimeDialog;
import com.jalnevan.app.services.widget.dialog.MessageDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.RelativeLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 核对订单页面
 */
public class ConfirmOrderActivity extends ToolbarActivity implements View.OnClickListener {
    //确认订单返回该错误码时，需要重新请求订单数据
    private static final String CONFIRM_ORDER_CODE = "11060009";

    /**
     * Request code for the invoice screen; onActivityResult below switches only on resultCode, not
     * on this value.
     */
    private static final int INVOICE_REQUEST_CODE = 666;

    /**
     * Cart items from the "shoppingList" extra. They feed the settlement request, the delivery
     * time dialog, the submit payload and the cache keys removed after success. The activity
     * finishes at once if this is null or empty.
     */
    private ArrayList<ShoppingCartGoodsVo> goPaySelectList;

    private ListView listView;

    private TextView orderAmount;
    private Button confirmButton;

    private ConfirmOrderDetailedAdapter adapter;

    private EmptyView emptyView;

    private RelativeLayout addressContainer;
    private TextView addressNameOrMobile;
    private TextView addressInfo;


    private RelativeLayout deliveryWayContainer;
    private TextView certainly;
    private TextView selectDay;
    private TextView deliveryDate;
    private ImageView deliveryWayIcon;


    private RelativeLayout invoiceContainer;
    private TextView invoiceType;

    private TextView subtotalMoney;
    private TextView orderTotalMoney;
    private TextView deliveryMoney;

    /**
     * Current settled order, replaced on each successful settleAccounts call. Inside
     * requestConfirmOrder's callback a local of the same name shadows it.
     */
    private GoodsOrderVo goodsOrder;

    /**
     * Delivery date type sent with the order; the code maps "1" to the everyday label and "2" to
     * the weekend label. Starts as "1" and is updated from the server order or from a
     * DeliveryGoodsTimeEvent.
     */
    private String timeType = "1";

    /**
     * Delivery date chosen in the time dialog; it stays null until a DeliveryGoodsTimeEvent
     * arrives and is sent as is.
     */
    private String selectDate;

    /**
     * Invoice settings copied into the submit payload; initData sets type 0, and onActivityResult
     * replaces the whole object with the one returned by the invoice screen.
     */
    private InvoiceModel invoiceModel = new InvoiceModel();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Paired with unregister in onDestroy, so addressOrSelectDateEvent receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);

        // initView must run first because initData uses listView and emptyView.
        initView();
        initData();
    }

    private void initView() {
        setTitle(R.string.confirm_order);

        listView = (ListView) findViewById(R.id.order_detailed_listView);
        orderAmount = (TextView) findViewById(R.id.tv_total_money);
        confirmButton = (Button) findViewById(R.id.confirm_money_button);
        emptyView = (EmptyView) findViewById(R.id.order_emptyView);
        // Stays in the loading state until initGoodsOrderData hides it or a request sets the empty
        // or error state.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
        listView.setBackgroundColor(0xFFEEEEEE);
    }

    private void initData() {
        goPaySelectList = (ArrayList<ShoppingCartGoodsVo>) getIntent().getSerializableExtra("shoppingList");
        goodsOrder = (GoodsOrderVo) getIntent().getSerializableExtra("shoppingVo");
        // With no items there is nothing to confirm; the return skips the adapter setup, so none
        // of the views below are touched.
        if (goPaySelectList == null || goPaySelectList.size() == 0) {
            finish();
            return;
        }

        invoiceModel.setInvoiceType((byte)0);
        adapter = new ConfirmOrderDetailedAdapter(this);
        // Inflating the header and footer binds the address, delivery, invoice and money views
        // that initGoodsOrderData writes to, so this must come before either data path below.
        listView.addHeaderView(getHeaderView());
        listView.addFooterView(getFooterView());
        listView.setAdapter(adapter);

        //如果传递过来GoodsOrderVo为null。需要调用预生成订单接口去请求
        if (goodsOrder != null) {
            initGoodsOrderData(goodsOrder);
        } else {
            requestOrderDetailed();

        }

        confirmButton.setOnClickListener(this);

    }


    private void requestOrderDetailed() {

        // Settles the selected items on the server to get a priced order. It is called at start
        // when no order was passed, after an address or login refresh event, and when confirmation
        // fails with CONFIRM_ORDER_CODE.
        API.settleAccounts(this, goPaySelectList, new ResponseListener<GoodsOrderResponse>() {
            @Override
            public void onSuccess(GoodsOrderResponse response) {
                if (response.getData() != null) {
                    goodsOrder = response.getData();
                    // The message is read before rendering and, if non-empty, shown in a dialog
                    // after the views are filled.
                    String message = goodsOrder.getMessage();
                    initGoodsOrderData(goodsOrder);

                    if (StringUtils.isNotEmpty(message)) {
                        showMessageDialog(message);
                    }

                } else {
                    // Null data gives the empty state rather than an error.
                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.EMPTY_STATE);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                // Shows the error's code and message on the empty view after the default handling
                // in super.
                EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    /**
     * 显示提示信息Dialog
     */
    private void showMessageDialog(String message) {
        // One-button dialog whose button only dismisses it.
        MessageDialog dialog = new MessageDialog(this);
        dialog.showDialog(new MessageDialog.Builder()
                .setMessage(message)
                .setConfirmButton(R.string.roger, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }));
    }


    /**
     * Copies an order into the header, footer and goods list, then hides the empty view. Null
     * money values become blank text instead of failing.
     */
    private void initGoodsOrderData(GoodsOrderVo goodsOrderVo) {

        String province = goodsOrderVo.getProvince();
        String city = goodsOrderVo.getCity();
        String district = goodsOrderVo.getDistrict();
        String recipientAddress = goodsOrderVo.getRecipientAddress();
        String recipientMobile = goodsOrderVo.getRecipientMobile();
        String recipientName = goodsOrderVo.getRecipientName();

        //是否有地址
        boolean haveAddress = goodsOrderVo.isHaveAddress();
        // With an address, shows the formatted address and a name/mobile line, which is hidden
        // when the formatter returns empty. Without one, the name line is hidden and a prompt is
        // shown in a different colour.
        if (haveAddress) {
            addressInfo.setTextColor(0xFF191919);
            String deliveryAddress = AddressUtils.setAddressInfo(province, city, district, recipientAddress);
            addressInfo.setText(deliveryAddress);
            String nameOrMobileString = AddressUtils.setNameOrMobile(recipientName, recipientMobile);
            if (StringUtils.isEmpty(nameOrMobileString)) {
                addressNameOrMobile.setVisibility(View.GONE);
            } else {
                addressNameOrMobile.setVisibility(View.VISIBLE);
                addressNameOrMobile.setText(nameOrMobileString);
            }
        } else {
            addressNameOrMobile.setVisibility(View.GONE);
            addressInfo.setTextColor(0xFFE83823);
            addressInfo.setText(R.string.please_select_goods_address);
        }

        //是否能生成订单
        boolean canGenerateOrder = goodsOrderVo.isCanGenerateOrder();
        // The server decides whether an order can be placed; when it cannot, the button is
        // disabled and greyed, so confirmation cannot start.
        if (canGenerateOrder) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.WHITE);
            confirmButton.setBackgroundColor(0xFFE83823);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(0xFF666666);
            confirmButton.setBackgroundColor(0xFFEEEEEE);
        }

        BigDecimal amount = goodsOrderVo.getAmount();

        BigDecimal goodsMoney = goodsOrderVo.getGoodsMoney();
        BigDecimal deliveryMoneyBig = goodsOrderVo.getDeliveryMoney();
        // Each value is shown as "￥" plus BigDecimal.toString, so 12.50 shows "￥12.50" and null
        // shows "". amount fills both the subtotal and the bottom total, and goodsMoney fills the
        // detail line.
        orderTotalMoney.setText(goodsMoney != null ? "￥" + goodsMoney.toString() : "");
        subtotalMoney.setText(amount != null ? "￥" + amount.toString() : "");
        orderAmount.setText(amount != null ? "￥" + amount.toString() : "");
        deliveryMoney.setText(deliveryMoneyBig != null ? "￥" + deliveryMoneyBig.toString() : "");


        String deliveryService = goodsOrderVo.getDeliveryService();

        String deliveryTimeType = goodsOrderVo.getDeliveryDateType();
        String mainTip = goodsOrderVo.getMainTip();
        // Delivery service "1" shows the fixed promise text; any other value shows the server's
        // mainTip.
        if ("1".equals(deliveryService)) {
            certainly.setText(R.string.promise_way);
        } else {
            certainly.setText(mainTip);
        }

        // Only "1" and "2" update timeType and the label; any other value leaves both as they
        // were.
        if ("1".equals(deliveryTimeType)) {
            timeType = deliveryTimeType;
            selectDay.setText(R.string.everyday_delivery);
        } else if ("2".equals(deliveryTimeType)) {
            timeType = deliveryTimeType;
            selectDay.setText(R.string.weekend_delivery);
        }

        List<GoodsOrderDetailGoodsVo> goodsVoList = goodsOrderVo.getGoodsVoList();
        adapter.setDataSource(goodsVoList);

        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
    }

    @Override
    public void onClick(View v) {

        // One listener serves the header address row, the footer delivery and invoice rows and the
        // confirm button, dispatched by view id.
        int viewId = v.getId();
        if (viewId == R.id.ll_order_addressContainer) {
            // Opens address management in select mode; a later event of type ADD_ADDRESS_TYPE
            // makes addressOrSelectDateEvent fetch the order again.
            Intent intent = new Intent("com.jalnevan.app.action.MANAGER_ADDRESS");
            intent.putExtra("selectAddress", Constants.Address.SELECT_ADDRESS_STATE);
            Utils.switchActivity(intent);
        } else if (viewId == R.id.rl_order_delivery_way) {
            // The dialog gets the cart items and the current order's fastest delivery time; the
            // choice comes back as a DeliveryGoodsTimeEvent.
            DeliveryGoodsTimeDialog timeDialog = new DeliveryGoodsTimeDialog(this, goPaySelectList, goodsOrder.getFastestDeliveryTime());
            timeDialog.show();
        } else if (viewId == R.id.confirm_money_button) {
            // The request is skipped when ClickControl.isFastClick returns true for this tap.
            if (!ClickControl.isFastClick()) {
                requestConfirmOrder();
            }
        } else if (viewId == R.id.rl_invoice_container) {
            Intent intent = new Intent(ConfirmOrderActivity.this, InvoiceInformationActivity.class);
            // The chosen invoice comes back through onActivityResult.
            startActivityForResult(intent, INVOICE_REQUEST_CODE);

        }
    }

    /**
     * 请求确认订单
     */
    private void requestConfirmOrder() {

        // The payload is built from local state, not from goodsOrder: items from goPaySelectList,
        // plus delivery type and date and the invoice fields.
        ConfirmOrderModel confirmOrderModel = new ConfirmOrderModel();

        List<OrderGoodsModel> goodsVoList = new ArrayList<OrderGoodsModel>();
        goodsVoList.clear();
        // Null entries are skipped; each remaining item copies its price, market price, count,
        // goods id and sku id.
        for (ShoppingCartGoodsVo goodsVo : goPaySelectList) {
            if (goodsVo != null) {
                OrderGoodsModel orderGoodsModel = new OrderGoodsModel();
                orderGoodsModel.setPrice(goodsVo.getPrice());
                orderGoodsModel.setGoodsId(goodsVo.getGoodsId());
                orderGoodsModel.setMarketPrice(goodsVo.getMarketPrice());
                orderGoodsModel.setNum(goodsVo.getNum());
                orderGoodsModel.setSkuId(goodsVo.getSkuId());
                goodsVoList.add(orderGoodsModel);
            }
        }

        confirmOrderModel.setGoodsVoList(goodsVoList);
        // Delivery money is always sent as 0 here; the displayed delivery fee is not read.
        confirmOrderModel.setDeliveryMoney(new BigDecimal(0));
        confirmOrderModel.setDeliveryDateType(timeType);
        confirmOrderModel.setDeliveryTime(selectDate);

        if (invoiceModel != null) {
            confirmOrderModel.setInvoiceType(invoiceModel.getInvoiceType());
            confirmOrderModel.setTitleType(invoiceModel.getTitleType());
            confirmOrderModel.setTitle(invoiceModel.getTitle());
            confirmOrderModel.setNsrsbh(invoiceModel.getNsrsbh());
            confirmOrderModel.setInvoiceRecipientName(invoiceModel.getInvoiceRecipientName());
            confirmOrderModel.setInvoiceRecipientMobile(invoiceModel.getInvoiceRecipientMobile());
            confirmOrderModel.setContentType(invoiceModel.getContentType());
        }

        API.confirmOrder(this, confirmOrderModel, new ResponseListener<ConfirmOrderResponse>() {
            @Override
            public void onSuccess(ConfirmOrderResponse response) {

                // If data or its goodsOrder is null, nothing happens and the screen stays open.
                if (response.getData() != null) {

                    OrderDetailVo orderDetailVo = response.getData();
                    GoodsOrderVo goodsOrder = orderDetailVo.getGoodsOrder();
                    if (goodsOrder != null) {
                        String showOrderId = goodsOrder.getShowOrderId();
                        // Opens the order detail by its display id, with a flag saying it was
                        // reached from confirmation.
                        Intent intent = new Intent("com.jalnevan.app.action.ORDER_DETAILED");
                        intent.putExtra("orderId", showOrderId);
                        intent.putExtra("orderSkip", Constants.OrderActivity.CONFIRM_ORDER_SKIP);
                        Utils.switchActivity(intent);
                        EventBus.getDefault().post(new AddEvent(AddEvent.ADD_SUCCESS));

                        //移除已下单商品的本地缓存
                        for (ShoppingCartGoodsVo goodsVo : goPaySelectList) {
                            if (goodsVo != null) {
                                SPUtils sp = SPUtils.getInstance();
                                Long skuId = goodsVo.getSkuId();
                                Long goodsId = goodsVo.getGoodsId();

                                // The cache key joins goodsId and skuId as decimal strings with no
                                // separator, and a null part becomes empty: goodsId 12 and skuId
                                // 345 give "12345".
                                String key = (goodsId != null ? goodsId.toString() : "") + (skuId != null ? skuId.toString() : "");

                                sp.remove(key);
                            }
                        }


                        // Closes this screen through the superclass finish once the order detail
                        // has been launched.
                        ConfirmOrderActivity.super.finish();
                    }
                }
            }

            @Override
            public void onError(HError error) {
                // For CONFIRM_ORDER_CODE the order is settled again so the screen shows fresh
                // data, instead of the default error handling; any other code gets the default
                // handling.
                if (CONFIRM_ORDER_CODE.equals(error.getErrorCode())) {
                    requestOrderDetailed();
                } else {
                    super.onError(error);
                }
            }
        });
    }


    /**
     * 获取header
     */
    private View getHeaderView() {
        // Inflated with no parent and added as a list header; binds the address views and routes
        // address clicks to onClick.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_confirm_order_header, null);

        addressContainer = (RelativeLayout) headerView.findViewById(R.id.ll_order_addressContainer);
        addressNameOrMobile = (TextView) headerView.findViewById(R.id.tv_address_nameOrMobile);
        addressInfo = (TextView) headerView.findViewById(R.id.tv_address_info);

        addressContainer.setOnClickListener(this);
        headerView.findViewById(R.id.view_state_bg).setBackgroundColor(0xFFF8F8F8);
        return headerView;
    }

    /**
     * 获取 footer
     */
    private View getFooterView() {
        // Binds the delivery, invoice and money views of the footer and routes the delivery and
        // invoice rows to onClick.
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_confirm_order_footer, null);

        deliveryWayContainer = (RelativeLayout) footerView.findViewById(R.id.rl_order_delivery_way);
        certainly = (TextView) footerView.findViewById(R.id.tv_order_certainly);
        selectDay = (TextView) footerView.findViewById(R.id.tv_order_select_day);
        deliveryDate = (TextView) footerView.findViewById(R.id.tv_order_deliver_date);
        deliveryWayIcon = (ImageView) footerView.findViewById(R.id.iv_order_delivery_way_icon);

        invoiceContainer = (RelativeLayout) footerView.findViewById(R.id.rl_invoice_container);
        invoiceType = (TextView) footerView.findViewById(R.id.tv_invoice_type);


        orderTotalMoney = (TextView) footerView.findViewById(R.id.tv_detailed_money);
        deliveryMoney = (TextView) footerView.findViewById(R.id.tv_detailed_delivery_money);
        subtotalMoney = (TextView) footerView.findViewById(R.id.tv_subtotal);


        deliveryWayContainer.setOnClickListener(this);
        invoiceContainer.setOnClickListener(this);
        return footerView;
    }


    /**
     * 获取事件设置Handler
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressOrSelectDateEvent(Event event) {
        if (event != null) {
            //事件类型 202 或 666 时重新请求订单数据
            if (event.getType() == AddressEvent.ADD_ADDRESS_TYPE || event.getType() == LoginRefreshDataEvent.AUTO_REFRESH_DATA) {
                requestOrderDetailed();
            } else if (event instanceof DeliveryGoodsTimeEvent) {
                // The event data is cast to DeliveryGoodsTimeModel; timeType and selectDate are
                // kept for the submit payload.
                DeliveryGoodsTimeModel timeModel = (DeliveryGoodsTimeModel) event.getData();
                timeType = timeModel.getTimeType();
                String mainTip = timeModel.getMainTip();
                selectDate = timeModel.getSelectDate();
                if (StringUtils.isNotEmpty(mainTip)) {
                    // A non-empty tip is shown with a fixed suffix; an empty one keeps the
                    // previous text.
                    certainly.setText(mainTip + "  包邮");
                }
                if ("1".equals(timeType)) {
                    selectDay.setText(R.string.everyday_delivery);
                } else if ("2".equals(timeType)) {
                    selectDay.setText(R.string.weekend_delivery);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; on RESULT_OK the "activityData" extra holds the chosen
        // InvoiceModel.
        switch (resultCode) {
            case RESULT_OK:
                InvoiceModel selectedInvoiceModel = (InvoiceModel) data.getSerializableExtra("activityData");
                if (selectedInvoiceModel != null) {
                    // The label is set to the electronic invoice text whatever type was chosen.
                    invoiceType.setText(R.string.electronic_invoice);
                    invoiceModel = selectedInvoiceModel;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is gone.
        EventBus.getDefault().unregister(this);
    }
}
