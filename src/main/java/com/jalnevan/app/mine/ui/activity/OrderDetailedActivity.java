/*
 * Shows the details of one order, whose id comes from the launching intent's "orderId" extra, and
 * offers the actions that fit the order's current status. Views come from the activity layout and
 * from a header and footer inflated into the ListView, then the order is fetched and its fields
 * fill those views and the line-item adapter. The status field chosen by state() drives both which
 * buttons show and what onClick does with a tap. confirmSkipType decides whether finish() reopens
 * the order list. Actions that change the order reload the screen or close it and post a
 * DeleteOrderEvent. A refresh event over EventBus also reloads the order.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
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
import com.jalnevan.app.api.model.SkipPayParamsModel;
import com.jalnevan.app.api.response.AgainBuyResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.response.OrderDetailResponse;
import com.jalnevan.app.api.vo.AgainBuyVo;
import com.jalnevan.app.api.vo.BlissOrderDetailVo;
import com.jalnevan.app.api.vo.GoodsOrderVo;
import com.jalnevan.app.api.vo.OrderDetailVo;
import com.jalnevan.app.base.callback.PermissionsCallback;
import com.jalnevan.app.base.manager.PermissionsManager;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.mine.ui.adapter.OrderDetailedAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.manager.DownloadPDFService;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.activity.MasterDetailedActivity;
import com.jalnevan.app.services.utils.AddressUtils;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.dialog.CancelOrderDialog;
import com.jalnevan.app.services.widget.dialog.DeliveryNumberDialog;
import com.rey.material.widget.Button;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情 Activity
 */

public class OrderDetailedActivity extends ToolbarActivity implements View.OnClickListener {


    // ListView
    private ListView listView;
    // 配送时间日期
    private TextView deliveryDate;
    // 订单适配器
    private OrderDetailedAdapter adapter;

    // 商品总价/配送费用/实付款
    private TextView orderTotalMoney    , deliveryMoney, practiceMoney;
    // 联系地址
    private TextView addressNameOrMobile, addressInfo;
    // 配送说明/配送日期
    private TextView certainly, selectDay;
    // 订单编号
    private TextView orderNumber;
    // 跳转标识
    private int confirmSkipType;

    // 取消订单按钮
    private Button cancelOrder;
    // 支付按钮
    private Button paymentButton;

    // 申请售后按钮
    private Button applyServiceButton;
    // 再次购买按钮
    private Button buyButton;
    // 删除订单按钮
    private TextView deleteOrder;
    // 订单删除块
    private RelativeLayout deleteContainer;
    // 底部通栏按钮
    private Button fullBuyButton;
    // 底部取消订单按钮
    private Button fullCancelOrder;
    // 头部订单状态提示
    private TextView cancelOrderHint;
    // 取消订单/支付按钮块
    private LinearLayout cancelOrderContainer;
    // 订单id
    private String orderId;
    // 切换支付页面传入的值
    private SkipPayParamsModel skipPayParamsModel = new SkipPayParamsModel();

    // 订单状态
    private Integer status;

    // 请求空状态
    private EmptyView emptyView;

    // 发票块
    private com.rey.material.widget.RelativeLayout invoiceContainer;
    // 发票信息
    private TextView invoiceInfo;
    // 下载发票
    private TextView downloadInvoice;

    // pdf链接
    private String pdfUrl;

    // 权限管理
    private PermissionsManager permissionsManager;

    /**
     * Registers with EventBus before loading so refresh events are received while the activity
     * lives; the order initView, initData, initEvent matters because each step uses views the
     * earlier one looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detailed);
        // 注册eventBus
        EventBus.getDefault().register(this);
        this.setTitle(R.string.order_detailed);
        initView();
        initData();
        initEvent();
    }

    /**
     * 布局初始化
     */
    private void initView() {
        // Only views in the activity layout are bound here; the header and footer views are bound
        // later, in getHeaderView and getFooterView.
        listView                    = (ListView)findViewById(R.id.order_detailed_listView);
        emptyView                   = (EmptyView) findViewById(R.id.order_emptyView);
        // The list starts in the loading state and stays there until requestOrderDetailed switches
        // it to hidden, empty or error.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
        deleteContainer             = (RelativeLayout) findViewById(R.id.rl_delete_order_container);
        deleteOrder                 = (TextView) findViewById(R.id.tv_delete_order);
        buyButton                   = (Button)findViewById(R.id.tv_detailed_buyButton);
        applyServiceButton          = (Button)findViewById(R.id.apply_service_button);
        fullBuyButton               = (Button) findViewById(R.id.tv_detailed_full_buyButton);
        cancelOrderContainer        = (LinearLayout) findViewById(R.id.ll_cancel_order_container);
        cancelOrder                 = (Button) findViewById(R.id.cancel_order_button);
        paymentButton               = (Button) findViewById(R.id.immediately_payment_button);

    }

    /**
     * 数据初始化
     */
    private void initData() {
        // confirmSkipType defaults to -1 when the caller gave no "orderSkip" extra; finish()
        // compares it with CONFIRM_ORDER_SKIP to decide whether to open the order list.
        orderId             = getIntent().getStringExtra("orderId");
        confirmSkipType     = getIntent().getIntExtra("orderSkip", -1);
        // Without an order id there is nothing to load, so the activity closes at once; the flag
        // is reset first so that finish() compares the -1 default rather than the caller's flag.
        // initEvent still runs afterwards, but only on views from initView.
        if (orderId == null) {
            confirmSkipType = -1;
            finish();
        }else {
            adapter = new OrderDetailedAdapter(this);
            // The header and footer are added before setAdapter, which older ListView versions
            // require; inflating them also assigns the TextViews that initGoodsOrderData writes,
            // so they must exist before the request is sent.
            listView.addHeaderView(getHeaderView());
            listView.addFooterView(getFooterView());
            listView.setAdapter(adapter);
            requestOrderDetailed();
        }
    }

    /**
     * 事件初始化
     */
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
    private void requestOrderDetailed(){
        // Fetches the order and renders it, or falls back to the empty or error view. It is called
        // at startup, after a delivery is confirmed, after a cancel succeeds, and on a refresh
        // event.
        API.orderDetailed(OrderDetailedActivity.this, orderId, new ResponseListener<OrderDetailResponse>() {
            @Override
            public void onSuccess(OrderDetailResponse response) {
                // A missing data object and a missing goods order both end in the empty state;
                // only a full response reaches initGoodsOrderData.
                if (response.getData() != null) {
                    OrderDetailVo orderDetailVo = response.getData();
                    final GoodsOrderVo goodsOrder = orderDetailVo.getGoodsOrder();
                    if (goodsOrder != null) {
                        initGoodsOrderData(goodsOrder);
                    }else {
                        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.EMPTY_STATE);
                    }

                }else {
                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.EMPTY_STATE);
                }

            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                // The error view shows the server's code and message; the views keep whatever they
                // showed before.
                EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    /**
     * 初始化数据
     * @param goodsOrder 订单实体
     */
    private void initGoodsOrderData(GoodsOrderVo goodsOrder) {
        // Copies every field of the order into the header and footer, fills the line-item adapter
        // and the payment parameters, then applies the status-specific button layout.
        String province = goodsOrder.getProvince();
        String city = goodsOrder.getCity();
        String district = goodsOrder.getDistrict();
        String recipientAddress = goodsOrder.getRecipientAddress();
        String deliveryAddress = AddressUtils.setAddressInfo(province, city, district, recipientAddress);
        addressInfo.setText(deliveryAddress);
        String recipientName = goodsOrder.getRecipientName();
        String recipientMobile = goodsOrder.getRecipientMobile();
        String nameOrMobileString = AddressUtils.setNameOrMobile(recipientName, recipientMobile);
        addressNameOrMobile.setText(nameOrMobileString);
        final BigDecimal amount = goodsOrder.getAmount();
        BigDecimal goodsMoney = goodsOrder.getGoodsMoney();
        BigDecimal deliveryMoneyBig = goodsOrder.getDeliveryMoney();
        // Money is shown as the yuan sign plus BigDecimal.toString(), which keeps the scale, so
        // 12.50 becomes "￥12.50"; a null amount gives an empty field instead of "￥null".
        orderTotalMoney.setText(goodsMoney != null ? "￥" + goodsMoney.toString() : "");
        practiceMoney.setText(amount != null ? "￥" + amount.toString() : "");
        deliveryMoney.setText(deliveryMoneyBig != null ? "￥" + deliveryMoneyBig.toString() : "");

        final String showOrderId = goodsOrder.getShowOrderId();
        orderNumber.setText(showOrderId);

        // These values are what goPay passes on, so they are refreshed on every load; payType is
        // always "1" here.
        skipPayParamsModel.setAmount(amount);
        skipPayParamsModel.setShowOrderId(showOrderId);
        skipPayParamsModel.setType(goodsOrder.getType());
        skipPayParamsModel.setGoodsName(goodsOrder.getGoodsName());
        skipPayParamsModel.setPayType("1");

        String deliveryService = goodsOrder.getDeliveryService();
        String deliveryTimeType = goodsOrder.getDeliveryDateType();
        String mainTip = goodsOrder.getMainTip();
        // Delivery service "1" wins over any mainTip; with neither, the text is cleared so an old
        // value does not linger after a reload.
        if ("1".equals(deliveryService)) {
            certainly.setText(R.string.promise_way);
        } else if (StringUtils.isNotEmpty(mainTip)) {
            certainly.setText(mainTip);
        } else {
            certainly.setText("");
        }
        // Only types "1" and "2" are mapped; any other value leaves selectDay with its previous
        // text.
        if ("1".equals(deliveryTimeType)) {
            selectDay.setText(R.string.everyday_delivery);
        } else if ("2".equals(deliveryTimeType)){
            selectDay.setText(R.string.weekend_delivery);
        }

        String deliveryInfo = goodsOrder.getDeliveryInfo();
        deliveryDate.setText(deliveryInfo);
        List<BlissOrderDetailVo> orderDetailListVo = goodsOrder.getDetails();
        adapter.setDataSource(orderDetailListVo);
        status = goodsOrder.getStatus();
        String invoiceInfoStr = goodsOrder.getInvoiceInfo();

        // pdfUrl is only assigned when invoice text exists, so otherwise it keeps its last value
        // (null on first load). The visibility chosen here is applied again by state() just below
        // for every status it lists.
        if (StringUtils.isNotEmpty(invoiceInfoStr)) {
            pdfUrl = goodsOrder.getPdfUrl();
            invoiceContainer.setVisibility(View.VISIBLE);
            invoiceInfo.setText(invoiceInfoStr);
        }else {
            invoiceContainer.setVisibility(View.GONE);
        }
        // state() runs after the invoice block, so its visibility choice wins: among statuses 1 to
        // 13 only 6 leaves the invoice section visible.
        state(status);
        // The empty view is hidden only at the end, once every view has its value.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
    }

    /**
     * 订单状态处理
     * @param status 状态标识
     */
    private void state(Integer status) {
        // Sets the header hint, the button labels and which of the four action areas shows for
        // statuses 1 to 13. onClick reads the same status to give each button its meaning, so a
        // label changed here must agree with the branch there. Any other value changes nothing.
        switch (status) {
            // Status 1 uses the left and right pair as cancel and pay.
            case 1:
                cancelOrderHint.setText(R.string.tab_pay);
                cancelOrder.setText(R.string.cancel_order);
                paymentButton.setText(R.string.payment);

                fullBuyButton.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.VISIBLE);
                break;
            // Status 2 reuses the same pair as delete and buy again.
            case 2:
                cancelOrderHint.setText(R.string.mine_order_cancel);
                cancelOrder.setText(R.string.delete_order);
                paymentButton.setText(R.string.once_more_buy);


                fullBuyButton.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.VISIBLE);
                break;
            // Status 3 shows only the full-width cancel button in the footer.
            case 3:
                cancelOrderHint.setText(R.string.tab_send_delivery);

                fullBuyButton.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;
            // Status 4 shows the hint with every action area hidden.
            case 4:
                cancelOrderHint.setText(R.string.mine_order_cancel_in);

                fullBuyButton.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;
            // Status 5 turns the full-width button into confirm receipt.
            case 5:
                cancelOrderHint.setText(R.string.tab_take_delivery);
                fullBuyButton.setText(R.string.confirm_take_delivery_goods);

                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;
            // Status 6 is the only case that shows the delete row with buy again and after-sales,
            // and the only one that shows the invoice section.
            case 6:
                cancelOrderHint.setText(R.string.mine_order_business_complete);
                deleteOrder.setText(R.string.delete_order);
                buyButton.setText(R.string.once_more_buy);
                applyServiceButton.setText(R.string.apply_service);

                fullBuyButton.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.VISIBLE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;
            // Statuses 7 and 9 to 12 differ only in the hint; each shows a full-width button
            // labelled look, which opens the progress screen.
            case 7:
                cancelOrderHint.setText(R.string.mine_order_return_goods);
                fullBuyButton.setText(R.string.look);

                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;
            // Status 8 labels the full-width button for entering a return tracking number; onClick
            // opens DeliveryNumberDialog for it.
            case 8:
                cancelOrderHint.setText(R.string.mine_order_return_goods_success);
                fullBuyButton.setText(R.string.write_order_number);

                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;
            case 9:
                cancelOrderHint.setText(R.string.mine_order_return_goods_failed);
                fullBuyButton.setText(R.string.look);

                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;
            case 10:
                cancelOrderHint.setText(R.string.mine_order_depot_confirm);
                fullBuyButton.setText(R.string.look);

                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;
            case 11:
                cancelOrderHint.setText(R.string.mine_order_depot_confirm_failed);
                fullBuyButton.setText(R.string.look);

                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;
            case 12:
                cancelOrderHint.setText(R.string.mine_order_refund);
                fullBuyButton.setText(R.string.look);

                fullBuyButton.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.GONE);
                break;
            // Status 13 reuses the left and right pair as delete and look.
            case 13:
                cancelOrderHint.setText(R.string.mine_order_return_goods_complete);
                cancelOrder.setText(R.string.delete_order);
                paymentButton.setText(R.string.look);

                fullBuyButton.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                fullCancelOrder.setVisibility(View.GONE);
                invoiceContainer.setVisibility(View.GONE);
                cancelOrderContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Inflated with a null parent, so the list supplies its layout params when it is added; this
     * is where the status hint and the address fields are assigned.
     */
    private View getHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_order_detailed_header, null);
        cancelOrderHint                 = (TextView) view.findViewById(R.id.tv_cancel_order_hint);
        addressNameOrMobile             = (TextView) view.findViewById(R.id.tv_address_nameOrMobile);
        addressInfo                     = (TextView) view.findViewById(R.id.tv_address_info);
        return view;
    }

    /**
     * Binds the footer fields (totals, delivery notes, invoice, order number) and sets listeners
     * on the two footer buttons, since initEvent only covers views from the activity layout.
     */
    private View getFooterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_order_deatiled_footer, null);
        certainly                       = (TextView) view.findViewById(R.id.tv_order_certainly);
        selectDay                       = (TextView) view.findViewById(R.id.tv_order_select_day);
        deliveryDate                    = (TextView) view.findViewById(R.id.tv_order_deliver_date);
        invoiceContainer                = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rl_invoice_container);
        invoiceInfo                     = (TextView) view.findViewById(R.id.tv_invoice_info);
        downloadInvoice                 = (TextView) view.findViewById(R.id.tv_invoice_download);
        orderTotalMoney                 = (TextView) view.findViewById(R.id.tv_detailed_money);
        deliveryMoney                   = (TextView) view.findViewById(R.id.tv_detailed_delivery_money);
        practiceMoney                   = (TextView) view.findViewById(R.id.tv_detailed_total);
        orderNumber                     = (TextView) view.findViewById(R.id.tv_order_number);
        fullCancelOrder                 = (Button) view.findViewById(R.id.tv_detailed_full_cancel_order);
        fullCancelOrder.setOnClickListener(this);
        downloadInvoice.setOnClickListener(this);
        return view;
    }

    /**
     * One handler for every button. Buttons whose meaning depends on the order use the status from
     * the last load, so a tap on a status with no branch does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_delete_order) {
            // 删除订单
            deleteOrder();
        } else if (id == R.id.apply_service_button) {
            // 申请售后
            applyAfterService();
        } else if (id == R.id.tv_detailed_buyButton) {
            // 再次购买
            againBuy();
        } else if (id == R.id.cancel_order_button) {
            // 左侧取消订单
            switch (status) {
                // The left button cancels at status 1 and deletes at 2 or 13, matching the labels
                // state() set.
                case 1:
                    // 取消订单
                    cancelOrder();
                    break;
                case 2:
                case 13:
                    // 删除订单
                    deleteOrder();
                    break;
            }
        } else if (id == R.id.immediately_payment_button) {
            // 立即支付
            switch (status) {
                // The right button pays at 1, buys again at 2 and opens progress at 13.
                case 1:
                    // 去支付
                    goPay();
                    break;
                case 2:
                    // 再次购买
                    againBuy();
                    break;
                case 13:
                    // 查看进度
                    lookButton();
                    break;
            }
        } else if (id == R.id.tv_detailed_full_buyButton) {
            // The full-width button confirms receipt at 5, asks for the return tracking number at
            // 8, and opens the progress screen for the look states.
            switch (status) {
                case 5:
                    confirmDelivery();
                    break;
                case 8:
                    final DeliveryNumberDialog dialog = new DeliveryNumberDialog(this, orderId);
                    dialog.show();
                    break;
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    lookButton();
                    break;
            }
        } else if (id == R.id.tv_detailed_full_cancel_order) {
            // 取消订单
            cancelOrder();
        } else if (id == R.id.tv_invoice_download) {
            // Without a PDF link the user gets a toast and no permission prompt.
            if (StringUtils.isNotEmpty(pdfUrl)) {
                checkPermission();
            } else {
                ToastHint.longToast(R.string.pdf_ure_not_found);
            }
        }
    }

    /**
     * 申请售后
     */
    private void applyAfterService() {
        // Opens the after-sales form for this order id.
        final Intent intent = new Intent(this, ApplyAfterServiceActivity.class);
        intent.putExtra("orderId", orderId);
        Utils.switchActivity(intent);
    }

    /**
     * 查看进度
     */
    private void lookButton() {
        // Opens the progress screen for this order id.
        final Intent intent = new Intent(this, ProgressQueryActivity.class);
        intent.putExtra("orderId", orderId);
        Utils.switchActivity(intent);
    }

    /**
     * 去支付
     */
    private void goPay() {
        // Sends the SkipPayParamsModel filled by initGoodsOrderData under the "payData" extra, so
        // pay is only reachable after a successful load.
        final Intent intent = new Intent(this, CashierDeskActivity.class);
        intent.putExtra("payData", skipPayParamsModel);
        Utils.switchActivity(intent);
    }

    /**
     * 确认收货
     */
    private void confirmDelivery(){
        // Confirms receipt on the server; on success the order is reloaded so the new status
        // redraws the buttons. A failure leaves the screen unchanged.
        OrderServer.getInstance().confirmDelivery(this, orderId, new RequestAPICallback<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                requestOrderDetailed();
                // Posting DELETE_ORDER_SUCCESS lets other EventBus subscribers update after the
                // order's status changes.
                EventBus.getDefault().post(new DeleteOrderEvent(DeleteOrderEvent.DELETE_ORDER_SUCCESS));
            }

            @Override
            public void onFailed(HError error) {

            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // The dialog sends the cancel request itself with this order id; on success the order
        // reloads and the event is posted, as for confirmDelivery.
        final CancelOrderDialog dialog = new CancelOrderDialog(this, orderId, new RequestAPICallback<NullDataResponse>() {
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

    /**
     * 删除订单
     */
    private void deleteOrder() {
        // Deletes the order on the server and closes this screen, since the order no longer exists
        // to show; nothing happens on failure.
        OrderServer.getInstance().deleteOrder(this, orderId, new RequestAPICallback<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                // Reset before finish() so a deleted order does not trigger the jump to the order
                // list.
                confirmSkipType = -1;
                EventBus.getDefault().post(new DeleteOrderEvent(DeleteOrderEvent.DELETE_ORDER_SUCCESS));
                finish();
            }

            @Override
            public void onFailed(HError error) {

            }
        });
    }

    /**
     * 再次购买
     * 跳转到详情页面传入所需值
     */
    private void againBuy() {
        // Asks the server how to rebuy this order and routes by the returned type; an empty
        // response does nothing.
        OrderServer.getInstance().againBuy(this, orderId, new ResponseListener<AgainBuyResponse>() {
            @Override
            public void onSuccess(AgainBuyResponse response) {
                if (response.getData() != null) {
                    AgainBuyVo againBuyVo = response.getData();
                    String type = againBuyVo.getType();
                    // Type "2" opens the product detail screen for the returned master product id.
                    if ("2".equals(type)) {
                        final Intent intent = new Intent(OrderDetailedActivity.this, MasterDetailedActivity.class);
                        intent.putExtra("detailedId", againBuyVo.getMasterProductId());
                        Utils.switchActivity(intent);
                    } else {
                        // Any other type opens the shopping screen through an implicit action
                        // string rather than a class.
                        final Intent intent = new Intent("com.jalnevan.app.action.SHOPPING");
                        Utils.switchActivity(intent);
                    }
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }


    /**
     * When the screen was opened with CONFIRM_ORDER_SKIP, the order list is opened before closing,
     * so leaving lands there. Both branches still call super.finish.
     */
    @Override
    public void finish() {
        // Every path that should just close (missing id, deletion, refresh) sets confirmSkipType
        // to -1 first, so only the launch flag can reach this branch.
        if (confirmSkipType == Constants.OrderActivity.CONFIRM_ORDER_SKIP) {
            Utils.switchActivity(MineOrderActivity.class);
            super.finish();
        }else {
            super.finish();
        }

    }

    /**
     * 使用EventBus进行通讯
     * 刷新详情
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDataEvent(Event event){
        // 直接进行刷新
        if (event != null && event.getType() == BalanceEvent.REFRESH_DATA_TYPE) {
            // After a refresh the screen no longer routes back through the order list when closed.
            confirmSkipType = -1;
            requestOrderDetailed();
        }
    }

    /**
     * Unregistering here pairs with the register in onCreate; otherwise EventBus would keep
     * delivering events to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 权限检查
     */
    private void checkPermission() {
        // A new manager is built on each download tap and kept in the field so
        // onRequestPermissionsResult can forward the system's answer to it.
        permissionsManager = new PermissionsManager(this, new PermissionsCallback() {
            @Override
            public void ok() {
                // 权限授予成功
                final Intent intent = new Intent(OrderDetailedActivity.this, DownloadPDFService.class);
                intent.putExtra("url", pdfUrl);
                intent.putExtra("orderId", orderId);
                startService(intent);
            }

            @Override
            public void cancel() {
                // 权限授予失败
            }
        });
        // The STORAGE group is requested; once granted, ok() starts DownloadPDFService with the
        // PDF url and order id, and a refusal does nothing.
        permissionsManager.requestPermissions(PermissionsManager.PermissionsGroup.STORAGE);
    }

    /**
     * The system reports permission results to the activity, so they are forwarded to the manager;
     * before the first download tap it is null and nothing is forwarded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 权限需要返回到页面
        if (permissionsManager != null) {
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
