/*
 * Shows a centered dialog for one order. It loads a delivery address from the server into a text
 * view and offers two buttons. Declining or closing only dismisses it. Accepting passes the same
 * order id to an InputDeliveryNumberDialog and dismisses this one.
 */
package com.jalnevan.app.services.widget.dialog;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.StringDataResponse;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.R;
import com.rey.material.widget.Button;

public class DeliveryNumberDialog extends BaseDialog {
    private ImageView close;
    private TextView address;
    private Button notSeedOff;
    private Button seedOff;

    /**
     * Kept only so it can be passed on to the follow-up input dialog.
     */
    private String showOrderId;

    public DeliveryNumberDialog(Activity context, String showOrderId) {
        super(context, Gravity.CENTER);
        this.showOrderId = showOrderId;

        // The address request starts before the listeners are attached. Its result is written
        // through setAddress when onSuccess is called.
        requestAddressInfo();
        // Must run after initView has assigned the view fields, because each listener call
        // dereferences one of them and would throw on null.
        initEvent();
    }

    @Override
    protected void initView(View view) {
        close = (ImageView) view.findViewById(R.id.iv_dialog_close);
        address = (TextView) view.findViewById(R.id.tv_dialog_address);
        notSeedOff = (Button) view.findViewById(R.id.not_seed_off_button);
        seedOff = (Button) view.findViewById(R.id.seed_off_button);
    }

    private void requestAddressInfo() {
        API.getDeliveryAddress(context, new ResponseListener<StringDataResponse>() {
            @Override
            public void onSuccess(StringDataResponse response) {
                setAddress(response.getData());
            }

            @Override
            public void onError(HError error) {
                // On failure the address text is left as it was and only the base listener's error
                // handling runs.
                super.onError(error);

            }
        });
    }

    private void initEvent(){
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        notSeedOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        seedOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow-up dialog is shown before this one is dismissed, so one click swaps
                // the two dialogs.
                InputDeliveryNumberDialog dialog = new InputDeliveryNumberDialog(context, showOrderId);
                dialog.show();
                dismiss();
            }
        });


    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_delivery_number;
    }

    /**
     * The two overloads accept either literal text or a string resource id for the address view.
     */
    public void setAddress(CharSequence address) {
        this.address.setText(address);
    }

    public void setAddress(@StringRes int address) {
        this.address.setText(address);
    }
}
