/*
 * Lets the user top up their balance: it shows the current balance, takes an amount and a payment
 * channel, and starts a payment. The two channel rows set pay_way. The next button checks the
 * channel and the amount, fills skipPayParamsModel, and asks the server for a charge object with
 * API.pay. That charge is turned into JSON and handed to PayManager, which gets the payment result
 * through onActivityResult and reports it to PayListener. A successful payment posts a balance
 * refresh event on EventBus and closes the page.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.BalanceEvent;
import com.jalnevan.app.api.model.SkipPayParamsModel;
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
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.google.gson.Gson;
import com.rey.material.widget.Button;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

/*
 * 充值页面
 */

public class RechargeActivity extends ToolbarActivity implements View.OnClickListener {
    private TextView money;
    private EditText editText;
    private RelativeLayout weixin;
    private RelativeLayout alipay;
    /**
     * Channel code passed to API.pay, either "wx" or "alipay". It stays null until a row is
     * tapped, and the next button refuses to continue while it is empty.
     */
    private String pay_way;
    private ImageView weixinCheckBox;
    private ImageView alipayCheckBox;
    private Button next;
    /**
     * One model is reused for every attempt, so fields set on an earlier attempt stay unless
     * overwritten.
     */
    private SkipPayParamsModel skipPayParamsModel = new SkipPayParamsModel();
    /**
     * Created in initData; onActivityResult checks it for null before forwarding.
     */
    private PayManager payManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setTitle(R.string.cashier_desk);
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        money = (TextView) findViewById(R.id.tv_remainder_money);
        editText = (EditText) findViewById(R.id.et_input_editText);
        weixin = (RelativeLayout) findViewById(R.id.rl_recharge_weixin);
        alipay = (RelativeLayout) findViewById(R.id.rl_recharge_alipay);
        weixinCheckBox = (ImageView) findViewById(R.id.iv_recharge_checkBox);
        alipayCheckBox = (ImageView) findViewById(R.id.iv_recharge_checkBox2);
        next = (Button) findViewById(R.id.next_button);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // PayManager reports outcomes to the inner PayListener, which closes the page only on
        // success.
        payManager = new PayManager(new PayListener());
        requestMineBalance();
    }

    /**
     * 初始化监听
     */
    private void initEvent() {
        weixin.setOnClickListener(this);
        alipay.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_recharge_weixin) {
            pay_way = "wx";
            // The two check images act as a radio pair: selecting one clears the other.
            weixinCheckBox.setSelected(true);
            alipayCheckBox.setSelected(false);
        } else if (id == R.id.rl_recharge_alipay) {
            pay_way = "alipay";
            weixinCheckBox.setSelected(false);
            alipayCheckBox.setSelected(true);
        } else if (id == R.id.next_button) {
            // Repeated fast taps are ignored, so a single press does not create two charges.
            if (ClickControl.isFastClick()) {
                return;
            }
            if (StringUtils.isEmpty(pay_way)) {
                ToastHint.longToast(R.string.please_select_pay_way);
            } else {
                createPayCharge(pay_way);
            }
        }
    }

    private void createPayCharge(String payment) {
        // The input is trimmed first, so text made only of spaces counts as empty.
        String inputMoney = editText.getText().toString().trim();
        if (StringUtils.isEmpty(inputMoney)) {
            ToastHint.longToast(R.string.please_input);
        } else {

            // Text that is not a valid number makes BigDecimal throw. The error is only printed,
            // and the request below is still sent with whatever amount the model already holds.
            try {
                BigDecimal bigMoney = new BigDecimal(inputMoney);
                skipPayParamsModel.setAmount(bigMoney);
                skipPayParamsModel.setPayType("2");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The payment channel travels as a separate argument, not inside the model.
            API.pay(this, skipPayParamsModel, payment, new ResponseListener<PayChargeResponse>() {
                @Override
                public void onSuccess(PayChargeResponse response) {
                    if (response.getData() != null) {
                        PayChargeVo data = response.getData();
                        Gson gson = new Gson();
                        // PayManager takes the charge as JSON, so the server's object is
                        // serialized with Gson before payment starts.
                        String chargeJson = gson.toJson(data);
                        payManager.createPayment(RechargeActivity.this, chargeJson);
                    }
                }

                @Override
                public void onError(HError error) {
                    super.onError(error);
                }
            });
        }
    }

    /**
     * 获取支付插件返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The payment plugin reports back through this activity result, so it must be forwarded
        // for PayListener to be called.
        super.onActivityResult(requestCode, resultCode, data);
        if (payManager != null) {
            payManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void requestMineBalance() {
        API.mineBalance(this, new ResponseListener<MineBalanceResponse>() {
            @Override
            public void onSuccess(MineBalanceResponse response) {
                if (response.getData() != null) {
                    BigDecimal balance = response.getData().getBalance();
                    // A missing balance is shown as "0" through the same money format; a reply
                    // with no data leaves the text untouched.
                    money.setText(balance != null ? getString(R.string.money, balance.toString()) : getString(R.string.money, "0"));
                }
            }
        });
    }

    /**
     * Receives the payment outcome. Only success closes the page; the other three cases show a
     * toast and log, leaving the page open for another try.
     */
    private class PayListener implements PayCallback {

        @Override
        public void success() {
            ToastHint.longToast ("支付成功");
            Logger.i("requestAPI", "支付成功");
            // Tells BalanceEvent subscribers to reload balance data, since this page passes no
            // result back itself.
            EventBus.getDefault().post(new BalanceEvent(BalanceEvent.REFRESH_DATA_TYPE));
            finish();
        }

        @Override
        public void failed(String errorMsg, String extraMsg) {
            ToastHint.longToast ("支付失败");
            Logger.i("requestAPI", "支付失败  errorMsg::: " + errorMsg + "  extraMsg::" + extraMsg);
        }

        @Override
        public void cancel() {
            ToastHint.longToast ("支付取消");
            Logger.i("requestAPI", "支付取消");
        }

        @Override
        public void invalid(String errorMsg, String extraMsg) {
            ToastHint.longToast ("支付无效");
            Logger.i("requestAPI", "支付无效  errorMsg::: " + errorMsg + "  extraMsg::" + extraMsg);
        }
    }
}
