/*
 * Collects a delivery company name and a tracking number for the order in showOrderId and submits
 * both to the server. The constructor wires close and cancel to plain dismissal, and wires the
 * complete button to validation. A request is sent only when both trimmed fields are non-empty.
 * The dialog then dismisses at once without waiting for the reply, and a success is reported only
 * by a toast.
 */
package com.jalnevan.app.services.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.R;
import com.rey.material.widget.Button;

public class InputDeliveryNumberDialog extends BaseDialog {
    private ImageView close;
    private EditText deliveryCompanyEdit, deliveryNumberEdit;
    private Button cancelButton, completeButton;

    /**
     * Order identifier passed unchanged into the delivery info request.
     */
    private String showOrderId;

    public InputDeliveryNumberDialog(Activity context, String showOrderId) {
        super(context, Gravity.CENTER);
        this.showOrderId = showOrderId;
        // initEvent dereferences the views, so initView must already have bound them when the
        // constructor reaches this call.
        initEvent();
    }

    @Override
    protected void initView(View view) {
        close = (ImageView) view.findViewById(R.id.iv_dialog_close);
        deliveryCompanyEdit = (EditText) view.findViewById(R.id.editText1);
        deliveryNumberEdit = (EditText) view.findViewById(R.id.editText2);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        completeButton = (Button) view.findViewById(R.id.input_complete_button);
    }

    private void initEvent() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deliveryName = deliveryCompanyEdit.getText().toString().trim();
                String deliveryNumber = deliveryNumberEdit.getText().toString().trim();
                // Both inputs are trimmed first, so whitespace-only input counts as empty and
                // shows the toast instead of sending a request.
                if (StringUtils.isNotEmpty(deliveryName) && StringUtils.isNotEmpty(deliveryNumber)) {
                    requestDeliveryInfo(deliveryName, deliveryNumber);
                    // Dismissed right after the request is started, so the success toast from the
                    // callback appears after the dialog is gone.
                    dismiss();
                } else {
                    ToastHint.longToast("输入的信息不能为空");
                }
            }
        });
    }

    private void requestDeliveryInfo(String deliveryName, String deliveryNumber) {
        API.deliveryInfo(context, showOrderId, deliveryName, deliveryNumber, new ResponseListener<NullDataResponse>() {
                    @Override
                    public void onSuccess(NullDataResponse response) {
                        ToastHint.longToast(R.string.input_delivery_info_success);
                    }

                    @Override
                    public void onError(HError error) {
                        // Errors get only the listener's default handling; the fields are already
                        // gone because the dialog was dismissed.
                        super.onError(error);

                    }
                });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_input_delivery_number;
    }
}
