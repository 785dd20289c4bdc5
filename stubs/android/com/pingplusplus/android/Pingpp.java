// Stand-in for the Ping++ payment SDK (com.pingplusplus.android: WeChat Pay / Alipay), which no registry serves.
// createPayment starts PaymentActivity for a result (request code REQUEST_CODE_PAYMENT); its answer, with
// RESULT_OK, carries pay_result ("success" / "fail" / "cancel" / "invalid"), error_msg and extra_msg.
// No payment is possible here, so the answer is "cancel" (or "fail" for an empty charge), unless a test
// has called setAnswerPaid(true).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 241;

    static final String EXTRA_CHARGE = "charge";

    private static volatile boolean answerPaid;

    private Pingpp() {
    }

    /** Test hook: true makes every later payment answer "success". */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /** the channel's answer to a charge */
    static Intent answer(String charge) {
        Intent data = new Intent();
        if (charge == null || charge.trim().isEmpty()) {
            data.putExtra("pay_result", "fail");
            data.putExtra("error_msg", "invalid_charge");
            data.putExtra("extra_msg", "charge is empty");
        } else if (answerPaid) {
            data.putExtra("pay_result", "success");
        } else {
            data.putExtra("pay_result", "cancel");
            data.putExtra("error_msg", "user_cancelled");
        }
        return data;
    }
}
