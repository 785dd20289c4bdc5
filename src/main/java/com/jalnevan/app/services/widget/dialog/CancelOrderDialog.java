/*
 * Bottom sheet that asks for a reason before cancelling an order. Five checkboxes act as one
 * single choice: tapping one records its code in causeType, checks only that box and enables the
 * submit button. Submitting sends the order id and that code through OrderServer, and the outcome
 * goes to the caller's callback. The dialog closes only on success.
 */
package com.jalnevan.app.services.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.jalnevan.app.api.business.OrderServer;
import com.jalnevan.app.api.callback.RequestAPICallback;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.services.R;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;

/**
 * describe : 取消订单原因对话框
 */


public class CancelOrderDialog extends BaseDialog implements View.OnClickListener{

    private ImageView close;

    private CheckBox checkBoxCause1;

    private CheckBox checkBoxCause2;

    private CheckBox checkBoxCause3;

    private CheckBox checkBoxCause4;

    private CheckBox checkBoxCause5;

    private Button submitApplyButton;

    private String orderId;

    /**
     * Code of the chosen reason, "1" to "5". It stays null until a cause box is tapped, which is
     * also the only thing that enables submit.
     */
    private String causeType;

    /**
     * Caller's callback for the cancel result. It may be null, in which case results are simply
     * dropped.
     */
    private RequestAPICallback<NullDataResponse> callback;

    public CancelOrderDialog(Activity context, String orderId, RequestAPICallback<NullDataResponse> callback) {
        super(context, Gravity.BOTTOM);
        this.orderId = orderId;
        this.callback = callback;
        // initEvent dereferences the views bound in initView, so it must stay after the super call
        // has set up the layout. Moving it earlier would call setOnClickListener on null fields.
        setFullWidthScreen();
        initEvent();
    }


    @Override
    protected void initView(View view) {
        close = (ImageView) view.findViewById(R.id.iv_close);
        checkBoxCause1 = (CheckBox) view.findViewById(R.id.cancel_cause1);
        checkBoxCause2 = (CheckBox) view.findViewById(R.id.cancel_cause2);
        checkBoxCause3 = (CheckBox) view.findViewById(R.id.cancel_cause3);
        checkBoxCause4 = (CheckBox) view.findViewById(R.id.cancel_cause4);
        checkBoxCause5 = (CheckBox) view.findViewById(R.id.cancel_cause5);
        submitApplyButton = (Button) view.findViewById(R.id.submit_apply_button);
    }

    private void initEvent() {
        close.setOnClickListener(this);
        checkBoxCause1.setOnClickListener(this);
        checkBoxCause2.setOnClickListener(this);
        checkBoxCause3.setOnClickListener(this);
        checkBoxCause4.setOnClickListener(this);
        checkBoxCause5.setOnClickListener(this);
        submitApplyButton.setOnClickListener(this);
        // Disabled until a reason is picked, so cancelOrder never runs with a null causeType.
        submitApplyButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id, with every cause branch following the same pattern. For example,
        // tapping cause3 sets causeType to "3", checks box 3, clears boxes 1, 2, 4 and 5, and
        // enables and recolors the submit button. A new cause needs its own branch here plus a
        // listener in initEvent.
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.cancel_cause1) {
            causeType = "1";
            checkBoxCause1.setChecked(true);
            checkBoxCause2.setChecked(false);
            checkBoxCause3.setChecked(false);
            checkBoxCause4.setChecked(false);
            checkBoxCause5.setChecked(false);
            submitApplyButton.setEnabled(true);
            submitApplyButton.setBackgroundResource(R.color.color_e83823);
        } else if (id == R.id.cancel_cause2) {
            causeType ="2";
            checkBoxCause1.setChecked(false);
            checkBoxCause2.setChecked(true);
            checkBoxCause3.setChecked(false);
            checkBoxCause4.setChecked(false);
            checkBoxCause5.setChecked(false);
            submitApplyButton.setEnabled(true);
            submitApplyButton.setBackgroundResource(R.color.color_e83823);
        } else if (id == R.id.cancel_cause3) {
            causeType = "3";
            checkBoxCause1.setChecked(false);
            checkBoxCause2.setChecked(false);
            checkBoxCause3.setChecked(true);
            checkBoxCause4.setChecked(false);
            checkBoxCause5.setChecked(false);
            submitApplyButton.setEnabled(true);
            submitApplyButton.setBackgroundResource(R.color.color_e83823);
        } else if (id == R.id.cancel_cause4) {
            causeType = "4";
            checkBoxCause1.setChecked(false);
            checkBoxCause2.setChecked(false);
            checkBoxCause3.setChecked(false);
            checkBoxCause4.setChecked(true);
            checkBoxCause5.setChecked(false);
            submitApplyButton.setEnabled(true);
            submitApplyButton.setBackgroundResource(R.color.color_e83823);
        } else if (id == R.id.cancel_cause5) {
            causeType = "5";
            checkBoxCause1.setChecked(false);
            checkBoxCause2.setChecked(false);
            checkBoxCause3.setChecked(false);
            checkBoxCause4.setChecked(false);
            checkBoxCause5.setChecked(true);
            submitApplyButton.setEnabled(true);
            submitApplyButton.setBackgroundResource(R.color.color_e83823);
        } else if (id == R.id.submit_apply_button) {
            cancelOrder();
        }
    }

    private void cancelOrder() {
        // context is inherited from BaseDialog. The request uses whichever causeType was chosen
        // last.
        OrderServer.getInstance().cancelOrder(context, orderId, causeType, new RequestAPICallback<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                // Dismiss comes after forwarding, so the callback runs while the dialog is still
                // showing.
                dismiss();
            }

            @Override
            public void onFailed(HError error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_cancel_order;
    }
}
