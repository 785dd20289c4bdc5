/*
 * Lets the user choose a delivery time type for the cart goods being paid for and reports that
 * choice over EventBus. The constructor registers on the default bus and immediately requests
 * reserve-order date info. Each reply sets the main and detail tips, shows or hides the two-hour
 * button, and enables or disables confirm. Switching checkboxes between type "1" and "2", or
 * receiving a SelectDateEvent, sends a new request with the current timeType and selectDate.
 * Confirm posts a DeliveryGoodsTimeEvent, close posts a SelectDateEvent with null, and dismiss
 * unregisters from the bus.
 */
package com.jalnevan.app.services.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.DeliveryGoodsTimeEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.SelectDateEvent;
import com.jalnevan.app.api.model.DeliveryGoodsTimeModel;
import com.jalnevan.app.api.response.ReserveOrderDateResponse;
import com.jalnevan.app.api.vo.ReserveOrderDateVo;
import com.jalnevan.app.api.vo.ShoppingCartGoodsVo;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.R;
import com.rey.material.widget.Button;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliveryGoodsTimeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Server error code on which onError disables the confirm button; any other error code enables
     * it.
     */
    private static final String DATE_ERROR_CODE = "11060008";
    private ImageView close, checkbox1, checkbox2;
    private RelativeLayout checkboxContainer1, checkboxContainer2;
    private TextView todayDelivery, dialogHint, confirmButton, selectTimeButton;
    private Button twoHoursButton;
    /**
     * Delivery type sent with every request and with the confirmation: "1" for the first checkbox
     * and "2" for the second. The select-time button adds the weekend extra only for "2".
     */
    private String timeType = "1";
    /**
     * mainTip holds the tip text from the latest successful response and is what confirm reports.
     * selectDate is the last date taken from a SelectDateEvent and is reused whenever the type is
     * switched.
     */
    private String mainTip, selectDate;
    private ArrayList<ShoppingCartGoodsVo> goodsListVo;

    private String fastestDeliveryTime;


    public DeliveryGoodsTimeDialog(Activity context, ArrayList<ShoppingCartGoodsVo> goPaySelectList, String fastestDeliveryTime) {
        super(context);
        this.goodsListVo = goPaySelectList;
        this.fastestDeliveryTime = fastestDeliveryTime;

        // Registered before the first request so SelectDateEvents reach selectDataEvent; the
        // overridden dismiss is the matching unregister.
        EventBus.getDefault().register(this);
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // close or confirm buttons, and both go through the overridden dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setFullWidthScreen();

        // The first request carries no delivery time; later requests pass selectDate.
        initData(null);
        initEvent();
    }

    @Override
    protected void initView(View view) {
        checkboxContainer1 = (RelativeLayout) view.findViewById(R.id.rl_checkbox_container1);
        checkbox1 = (ImageView) view.findViewById(R.id.iv_select_checkbox);
        checkboxContainer2 = (RelativeLayout) view.findViewById(R.id.rl_checkbox_container2);
        checkbox2 = (ImageView) view.findViewById(R.id.iv_select_checkbox2);
        todayDelivery = (TextView) view.findViewById(R.id.tv_today_delivery);
        twoHoursButton = (Button) view.findViewById(R.id.two_hours_button);
        dialogHint = (TextView) view.findViewById(R.id.tv_dialog_hint);
        confirmButton = (TextView) view.findViewById(R.id.confirm_button);
        selectTimeButton = (TextView) view.findViewById(R.id.select_time_button);
        close = (ImageView) view.findViewById(R.id.iv_dialog_close);
        // The first option starts selected, matching the default timeType of "1".
        checkbox1.setSelected(true);
    }

    private void initData(String deliveryTime) {

        // Each reply updates the shared views and mainTip, and nothing here discards older
        // replies. If requests overlap, the one that returns last decides the tips and the confirm
        // state.
        API.reserveOrderDate(context, timeType, goodsListVo, fastestDeliveryTime,deliveryTime, new ResponseListener<ReserveOrderDateResponse>() {
            @Override
            public void onSuccess(ReserveOrderDateResponse response) {
                // Any success enables confirm, even one with null data, which undoes a disable
                // from an earlier DATE_ERROR_CODE failure.
                confirmButton.setTextColor(0xFFE83823);
                confirmButton.setEnabled(true);
                if(response.getData() != null){
                    ReserveOrderDateVo responseData = response.getData();
                    String isTwoHourOrNoNum = responseData.getIsTwoHourOrNoNum();
                    mainTip = responseData.getMainTip();
                    String detailTip = responseData.getDetailTip();
                    // Only the exact string "1" shows the two-hour button; null or any other value
                    // hides it.
                    if("1".equals(isTwoHourOrNoNum)){
                        twoHoursButton.setVisibility(View.VISIBLE);
                    }else{
                        twoHoursButton.setVisibility(View.GONE);
                    }
                    todayDelivery.setText(mainTip);
                    dialogHint.setText(detailTip);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                // Calling equals on the constant means a null error code falls to the else branch
                // and enables confirm.
                if(DATE_ERROR_CODE.equals(error.getErrorCode())){
                    confirmButton.setTextColor(0xFFF8F8F8);
                    confirmButton.setEnabled(false);
                }else{
                    confirmButton.setTextColor(0xFFE83823);
                    confirmButton.setEnabled(true);
                }
            }
        });
    }

    private void initEvent() {
        close.setOnClickListener(this);
        checkboxContainer1.setOnClickListener(this);
        checkboxContainer2.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        selectTimeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_button) {
            // mainTip stays null until a reply has carried data, and selectDate stays null until a
            // date event arrives.
            DeliveryGoodsTimeModel timeModel = new DeliveryGoodsTimeModel();
            timeModel.setMainTip(mainTip);
            timeModel.setTimeType(timeType);
            timeModel.setSelectDate(selectDate);
            EventBus.getDefault().post(new DeliveryGoodsTimeEvent(timeModel));
            dismiss();

        } else if (id == R.id.select_time_button) {
            // Started with startActivity, so no result comes back here; selectDate changes only in
            // selectDataEvent.
            Intent intent = new Intent("com.jalnevan.app.action.CALENDAR");
            intent.putExtra("calendar", Constants.CalendarKey.ORDER_ACTIVITY_SKIP_VALUE);
            if ("2".equals(timeType)) {
                intent.putExtra("weekend", true);
            }
            context.startActivity(intent);
        } else if (id == R.id.rl_checkbox_container1) {
            // Switching type keeps selectDate and requests again with it, so the tips follow the
            // new type for the same date.
            checkbox1.setSelected(true);
            checkbox2.setSelected(false);
            timeType = "1";
            initData(selectDate);

        } else if (id == R.id.rl_checkbox_container2) {
            checkbox2.setSelected(true);
            checkbox1.setSelected(false);
            timeType = "2";
            initData(selectDate);

        } else if (id == R.id.iv_dialog_close) {
            // Closing posts a SelectDateEvent with null data before dismissing; confirm posts no
            // such event.
            EventBus.getDefault().post(new SelectDateEvent(null));
            dismiss();

        }
    }

    /**
     * Runs on the main thread for every Event subtype because the parameter is the base type. Only
     * a SelectDateEvent is acted on: its data becomes the new date and a new request is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectDataEvent(Event event) {
        if (event == null) {
            return;
        }
        if (event instanceof SelectDateEvent) {
            selectDate = (String) event.getData();
            initData(selectDate);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_delivery_goods_time;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
