/*
 * Starts a Ping++ payment from a page and turns the result that Ping++ returns to that page into
 * one of the callback's four outcomes. After createPayment, the page must forward its
 * onActivityResult here, and the callback given at construction receives the outcome.
 */
package com.jalnevan.app.frame.manager;

import android.app.Activity;
import android.content.Intent;

import com.jalnevan.app.frame.callback.PayCallback;
import com.pingplusplus.android.Pingpp;

/**
 * <p> 描述: 支付模块，通过 Ping++ 调起微信/支付宝支付
 */

public class PayManager {

    private PayCallback payCallback;

    public PayManager(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * 调起支付
     *
     * @param activity   发起支付的页面，支付结果回到它的 onActivityResult
     * @param chargeJson 服务端返回的支付凭据(charge)
     */
    public void createPayment(Activity activity, String chargeJson) {
        Pingpp.createPayment(activity, chargeJson);
    }

    /**
     * 处理支付结果，由页面的 onActivityResult 转发
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes belong to the page itself, and with no callback there
        // is nothing to notify.
        if (requestCode != Pingpp.REQUEST_CODE_PAYMENT || payCallback == null) {
            return;
        }
        // A non-OK result code or a missing intent counts as cancelled.
        if (resultCode != Activity.RESULT_OK || data == null) {
            payCallback.cancel();
            return;
        }
        String result = data.getStringExtra("pay_result");
        String errorMsg = data.getStringExtra("error_msg");
        String extraMsg = data.getStringExtra("extra_msg");
        if ("success".equals(result)) {
            payCallback.success();
        } else if ("cancel".equals(result)) {
            payCallback.cancel();
        } else if ("invalid".equals(result)) {
            payCallback.invalid(errorMsg, extraMsg);
        } else {
            // Any other pay_result, including a missing one, is reported as a failure with the
            // error and extra messages.
            payCallback.failed(errorMsg, extraMsg);
        }
    }
}
