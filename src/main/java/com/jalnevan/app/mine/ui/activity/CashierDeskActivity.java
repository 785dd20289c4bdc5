/*
 * Checkout screen that pays an order described by a SkipPayParamsModel passed under "payData";
 * without it the screen closes. It shows the amount and goods name, fetches the user's balance and
 * reveals the balance option only when the balance covers the amount. The chosen method is kept in
 * pay_way. Balance pays directly through the API, while wx or alipay fetch a charge that is
 * serialized to JSON and handed to PayManager, whose result returns through onActivityResult.
 * Every outcome ends in PayListener, which on success posts refresh events and closes the screen.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.BalanceEvent;
import com.jalnevan.app.api.event.DeleteOrderEvent;
import com.jalnevan.app.api.model.SkipPayParamsModel;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.api.response.MineBalanceResponse;
import com.jalnevan.app.api.response.PayChargeResponse;
import com.jalnevan.app.api.vo.PayChargeVo;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.ClickControl;
import com.jalnevan.app.base.util.Logger;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.frame.callback.PayCallback;
import com.jalnevan.app.frame.manager.PayManager;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.network.callback.ResponseListener;
import com.google.gson.Gson;
import com.rey.material.widget.Button;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

/**
 * 收银台:订单支付(余额/微信/支付宝)
 */

public class CashierDeskActivity extends ToolbarActivity implements View.OnClickListener {
    // 订单金额
    private TextView orderMoney;
    // 商品名称
    private TextView goodsName;
    // 可用余额
    private TextView balanceMoney;
    // 余额支付/微信/支付宝
    private RelativeLayout balance;
    private RelativeLayout weixin;
    private RelativeLayout alipay;
    private ImageView balanceCheckBox;
    private ImageView weixinCheckBox;
    private ImageView alipayCheckBox;
    private Button next;
    // 支付方式:balance/wx/alipay
    private String pay_way;
    // 支付参数
    private SkipPayParamsModel skipPayParamsModel;
    /**
     * Shared by balance payment and PayManager, so every method reports through the same success,
     * failure, cancel and invalid handlers.
     */
    private PayListener payListener = new PayListener();
    /**
     * Created in initData before any click listener is attached, so onClick can always use it.
     */
    private PayManager payManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_desk);
        setTitle(R.string.cashier_desk);
        // Without pay data there is nothing to charge, so the screen finishes before any view or
        // listener is set up.
        skipPayParamsModel = (SkipPayParamsModel) getIntent().getSerializableExtra("payData");
        if (skipPayParamsModel == null) {
            finish();
            return;
        }
        // Order matters: views are found before initData writes to them and before initEvent
        // attaches listeners.
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        orderMoney = (TextView) findViewById(R.id.tv_cashier_money);
        goodsName = (TextView) findViewById(R.id.tv_cashier_goods_name);
        balanceMoney = (TextView) findViewById(R.id.tv_remainder_money);
        balance = (RelativeLayout) findViewById(R.id.rl_pay_balance);
        weixin = (RelativeLayout) findViewById(R.id.rl_recharge_weixin);
        alipay = (RelativeLayout) findViewById(R.id.rl_recharge_alipay);
        balanceCheckBox = (ImageView) findViewById(R.id.iv_pay_balance_checkBox);
        weixinCheckBox = (ImageView) findViewById(R.id.iv_recharge_checkBox);
        alipayCheckBox = (ImageView) findViewById(R.id.iv_recharge_checkBox2);
        next = (Button) findViewById(R.id.next_button);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        payManager = new PayManager(payListener);
        BigDecimal amount = skipPayParamsModel.getAmount();
        // A null amount shows the money format with an empty value.
        orderMoney.setText(getString(R.string.money, amount != null ? amount.toString() : ""));
        goodsName.setText(skipPayParamsModel.getGoodsName());
        // The balance row's visibility is decided only when this response arrives; until then the
        // row keeps whatever visibility the layout gives it.
        requestMineBalance();
    }

    /**
     * 初始化监听
     */
    private void initEvent() {
        balance.setOnClickListener(this);
        weixin.setOnClickListener(this);
        alipay.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each row selects one method and sets all three check marks, so after any tap exactly one
        // is selected.
        if (id == R.id.rl_pay_balance) {
            pay_way = "balance";
            balanceCheckBox.setSelected(true);
            weixinCheckBox.setSelected(false);
            alipayCheckBox.setSelected(false);
        } else if (id == R.id.rl_recharge_weixin) {
            pay_way = "wx";
            balanceCheckBox.setSelected(false);
            weixinCheckBox.setSelected(true);
            alipayCheckBox.setSelected(false);
        } else if (id == R.id.rl_recharge_alipay) {
            pay_way = "alipay";
            balanceCheckBox.setSelected(false);
            weixinCheckBox.setSelected(false);
            alipayCheckBox.setSelected(true);
        } else if (id == R.id.next_button) {
            if (ClickControl.isFastClick()) {
                return;
            }
            // No method is selected at first, so tapping next first asks for one.
            if (StringUtils.isEmpty(pay_way)) {
                ToastHint.longToast(R.string.please_select_pay_way);
            } else if ("balance".equals(pay_way)) {
                balancePay();
            } else {
                createPayCharge(pay_way);
            }
        }
    }

    /**
     * 余额支付
     */
    private void balancePay() {
        API.balancePay(this, skipPayParamsModel, new ResponseListener<BooleanDataResponse>() {
            @Override
            public void onSuccess(BooleanDataResponse response) {
                // Boolean.TRUE.equals treats null data as failure.
                if (Boolean.TRUE.equals(response.getData())) {
                    payListener.success();
                } else {
                    // A server-side failure carries no messages, so nulls reach the log.
                    payListener.failed(null, null);
                }
            }
        });
    }

    /**
     * 微信/支付宝支付
     */
    private void createPayCharge(String payment) {
        API.pay(this, skipPayParamsModel, payment, new ResponseListener<PayChargeResponse>() {
            @Override
            public void onSuccess(PayChargeResponse response) {
                // A response without charge data does nothing: no toast and no callback.
                if (response.getData() != null) {
                    PayChargeVo data = response.getData();
                    // PayManager receives the charge as JSON text built with Gson.
                    String chargeJson = new Gson().toJson(data);
                    payManager.createPayment(CashierDeskActivity.this, chargeJson);
                }
            }
        });
    }

    /**
     * 获取支付插件返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payManager != null) {
            // Forwards every result; payManager is null only when the screen finished in onCreate
            // before initData ran.
            payManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 余额获取,余额足够时才提供余额支付
     */
    private void requestMineBalance() {
        API.mineBalance(this, new ResponseListener<MineBalanceResponse>() {
            @Override
            public void onSuccess(MineBalanceResponse response) {
                if (response.getData() != null) {
                    BigDecimal remainder = response.getData().getBalance();
                    BigDecimal amount = skipPayParamsModel.getAmount();
                    // A missing balance is displayed as 0.
                    balanceMoney.setText(getString(R.string.money, remainder != null ? remainder.toString() : "0"));
                    // The balance option appears only when balance >= amount. For example, 50.00
                    // against 49.90 shows it, while 49.90 against 50.00 leaves the row as the
                    // layout set it; compareTo ignores scale, so 50 equals 50.00.
                    if (remainder != null && amount != null && remainder.compareTo(amount) >= 0) {
                        balance.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Outcomes other than success only toast and log, and the screen stays open so another method
     * can be tried.
     */
    private class PayListener implements PayCallback {

        @Override
        public void success() {
            ToastHint.longToast("支付成功");
            Logger.i("requestAPI", "支付成功");
            // Refresh events are posted before finish() so subscribers can update balance and
            // order data.
            EventBus.getDefault().post(new BalanceEvent(BalanceEvent.REFRESH_DATA_TYPE));
            EventBus.getDefault().post(new DeleteOrderEvent(DeleteOrderEvent.DELETE_ORDER_SUCCESS));
            finish();
        }

        @Override
        public void failed(String errorMsg, String extraMsg) {
            ToastHint.longToast("支付失败");
            Logger.i("requestAPI", "支付失败  errorMsg::: " + errorMsg + "  extraMsg::" + extraMsg);
        }

        @Override
        public void cancel() {
            ToastHint.longToast("支付取消");
            Logger.i("requestAPI", "支付取消");
        }

        @Override
        public void invalid(String errorMsg, String extraMsg) {
            ToastHint.longToast("支付无效");
            Logger.i("requestAPI", "支付无效  errorMsg::: " + errorMsg + "  extraMsg::" + extraMsg);
        }
    }
}
