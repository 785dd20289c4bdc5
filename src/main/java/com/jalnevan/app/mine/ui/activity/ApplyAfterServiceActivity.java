/*
 * Screen for requesting after-sales service on an order. It requires an order id from the intent
 * and closes at once without one. Submitting checks a trimmed description and both contact fields,
 * then sends the request with no image URLs. On success it posts order and balance refresh events
 * on EventBus and closes.
 */
package com.jalnevan.app.mine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.BalanceEvent;
import com.jalnevan.app.api.event.DeleteOrderEvent;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.ClickControl;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.network.callback.ResponseListener;
import com.rey.material.widget.Button;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请售后
 */

public class ApplyAfterServiceActivity extends ToolbarActivity implements View.OnClickListener {
    // 问题描述
    private EditText problemDesc;
    // 联系人/联系电话
    private EditText linkman, linkmanMobile;
    // 提交按钮
    private Button submit;
    // 订单id
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_after_service);
        setTitle(R.string.apply_service);
        // Checked before any view is looked up; finishing here returns early, so no click listener
        // is ever attached.
        orderId = getIntent().getStringExtra("orderId");
        if (StringUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        problemDesc = (EditText) findViewById(R.id.et_problem_desc);
        linkman = (EditText) findViewById(R.id.et_linkman);
        linkmanMobile = (EditText) findViewById(R.id.et_linkman_mobile);
        submit = (Button) findViewById(R.id.bt_submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            // Prevents duplicate submissions by dropping taps that ClickControl reports as too
            // fast.
            if (ClickControl.isFastClick()) {
                return;
            }
            String desc = problemDesc.getText().toString().trim();
            String name = linkman.getText().toString().trim();
            String mobile = linkmanMobile.getText().toString().trim();
            // The description is checked first, so when every field is empty only the description
            // hint appears.
            if (StringUtils.isEmpty(desc)) {
                ToastHint.longToast(R.string.please_input_problem_desc);
            } else if (StringUtils.isEmpty(name) || StringUtils.isEmpty(mobile)) {
                ToastHint.longToast(R.string.please_input_linkman);
            } else {
                applyAfterService(desc, name, mobile);
            }
        }
    }

    /**
     * 提交售后申请(图片无法上传,imgUrls 为空;类型由服务端按订单确定)
     */
    private void applyAfterService(String desc, String name, String mobile) {
        // An empty image list and a null type are passed, and the order id comes from onCreate;
        // only onSuccess is overridden here.
        API.applyAfterService(this, desc, new ArrayList<String>(), name, mobile, orderId, null, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                ToastHint.longToast(R.string.apply_service_success);
                // Both events are posted before finish() so subscribers can refresh order and
                // balance data.
                EventBus.getDefault().post(new DeleteOrderEvent(DeleteOrderEvent.DELETE_ORDER_SUCCESS));
                EventBus.getDefault().post(new BalanceEvent(BalanceEvent.REFRESH_DATA_TYPE));
                finish();
            }
        });
    }
}
