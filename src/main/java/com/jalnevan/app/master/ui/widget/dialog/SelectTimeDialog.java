/*
 * Shows a centred, full-width dialog that lets the user pick the before or the after slot
 * (timeType 1 or 2) for one given day. The constructor stores the day and dateType, fills the
 * title, disables whichever slot dateType rules out, and makes this dialog the click listener for
 * all four buttons. Slot clicks record the choice in timeType and restyle the buttons. Confirm
 * packs the day as a zero-padded year-month-day string plus timeType into a MasterProductDetailVo,
 * posts it in a SelectTimeEvent on the default EventBus, and closes both the dialog and the host
 * activity.
 */
package com.jalnevan.app.master.ui.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.app.api.event.SelectTimeEvent;
import com.jalnevan.app.api.vo.MasterProductDetailVo;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.master.R;
import com.rey.material.widget.Button;

import org.greenrobot.eventbus.EventBus;

public class SelectTimeDialog extends BaseDialog implements View.OnClickListener {

    private TextView cancelButton;
    private TextView confirmTimeButton;
    private TextView title;
    private TextView hintText;
    private Button beforeButton;// 上午
    private Button afterButton; // 下午

    /**
     * Stays -1 until a slot button is tapped, and confirm refuses to go on while it is -1, so
     * choosing a slot is required.
     */
    private int timeType = -1;// 1表示上午 2表示下午
    /**
     * Only "1" and "2" are compared: "1" leaves only the before slot usable, "2" only the after
     * slot, and any other value, null included, leaves both usable.
     */
    private String dateType;
    private int selectYear;
    private int selectMonth;
    private int selectDay;

    /**
     * initData and initEvent use the view fields, so they rely on initView having run during the
     * BaseDialog constructor; the four fields must be assigned before initData, which reads them.
     */
    public SelectTimeDialog(Activity context, int selectYear, int selectMonth, int selectDay, String dateType) {
        super(context, Gravity.CENTER);
        this.selectYear = selectYear;
        this.selectMonth = selectMonth;
        this.selectDay = selectDay;
        this.dateType = dateType;
        setFullWidthScreen();
        initData();
        initEvent();
    }

    @Override
    protected void initView(View rootView) {
        title = (TextView) rootView.findViewById(R.id.tv_message_dialog_title);
        beforeButton = (Button) rootView.findViewById(R.id.before_button);
        afterButton = (Button) rootView.findViewById(R.id.after_button);
        hintText = (TextView) rootView.findViewById(R.id.tv_select_time_hint);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel_button);
        confirmTimeButton = (TextView) rootView.findViewById(R.id.confirm_time_button);
    }

    private void initData() {
        // The title comes from the year_month_day string resource, with the stored year, month and
        // day as its three format arguments.
        title.setText(context.getString(R.string.year_month_day, selectYear, selectMonth, selectDay));
        if ("1".equals(dateType)) {
            setButtonState(2);
        } else if ("2".equals(dateType)) {
            setButtonState(3);
        } else {
            setButtonState(1);
        }
    }

    /**
     * Applies one enablement layout: 1 enables both buttons, 2 only before, 3 only after, 4
     * neither. A disabled button also gets the button_corner3 background and the other text
     * colour, and any other type changes nothing.
     */
    private void setButtonState(int type) {
        switch (type) {
            case 1:
                beforeButton.setEnabled(true);
                beforeButton.setBackgroundResource(R.drawable.button_corner);
                beforeButton.setTextColor(0xff544014);
                afterButton.setEnabled(true);
                afterButton.setBackgroundResource(R.drawable.button_corner);
                afterButton.setTextColor(0xff544014);
                break;
            case 2:
                beforeButton.setEnabled(true);
                beforeButton.setBackgroundResource(R.drawable.button_corner);
                beforeButton.setTextColor(0xff544014);
                afterButton.setEnabled(false);
                afterButton.setBackgroundResource(R.drawable.button_corner3);
                afterButton.setTextColor(0xffdbdbdb);
                break;
            case 3:
                beforeButton.setEnabled(false);
                beforeButton.setBackgroundResource(R.drawable.button_corner3);
                beforeButton.setTextColor(0xffdbdbdb);
                afterButton.setEnabled(true);
                afterButton.setBackgroundResource(R.drawable.button_corner);
                afterButton.setTextColor(0xff544014);
                break;
            case 4:
                beforeButton.setEnabled(false);
                beforeButton.setBackgroundResource(R.drawable.button_corner3);
                beforeButton.setTextColor(0xffdbdbdb);
                afterButton.setEnabled(false);
                afterButton.setBackgroundResource(R.drawable.button_corner3);
                afterButton.setTextColor(0xffdbdbdb);
                break;
        }
    }

    private void initEvent() {
        beforeButton.setOnClickListener(this);
        afterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmTimeButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_select_time;
    }

    @Override
    public void onClick(View v) {
        // A slot tap sets timeType and gives that button the button_corner2 background with white
        // text; Android delivers no clicks to a disabled button, so a slot ruled out by dateType
        // can't be chosen.
        int id = v.getId();
        if (id == R.id.before_button) {
            timeType = 1;
            // With dateType "1" the after button is disabled and keeps its disabled style, so only
            // before is restyled; otherwise after is reset to the unselected look in case it was
            // chosen earlier.
            if ("1".equals(dateType)) {
                beforeButton.setBackgroundResource(R.drawable.button_corner2);
                beforeButton.setTextColor(Color.WHITE);
            } else {
                beforeButton.setBackgroundResource(R.drawable.button_corner2);
                beforeButton.setTextColor(Color.WHITE);
                afterButton.setBackgroundResource(R.drawable.button_corner);
                afterButton.setTextColor(0xff544014);
            }
        } else if (id == R.id.after_button) {
            timeType = 2;
            // Mirrors the before branch: with dateType "2" the before button keeps its disabled
            // style untouched.
            if ("2".equals(dateType)) {
                afterButton.setBackgroundResource(R.drawable.button_corner2);
                afterButton.setTextColor(Color.WHITE);
            } else {
                afterButton.setBackgroundResource(R.drawable.button_corner2);
                afterButton.setTextColor(Color.WHITE);
                beforeButton.setBackgroundResource(R.drawable.button_corner);
                beforeButton.setTextColor(0xff544014);
            }
        } else if (id == R.id.confirm_time_button) {
            if (timeType == -1) {
                ToastHint.longToast(R.string.please_select_time_quantum);
            } else {
                // Builds the year-month-day string, padding a month or day below 10 with a leading
                // zero: month 3 becomes "03" and day 12 stays "12". The year is appended as it is.
                String date = selectYear + "-";
                if (selectMonth < 10) {
                    date += ("0" + selectMonth + "-");
                } else {
                    date += (selectMonth + "-");
                }
                if (selectDay < 10) {
                    date += ("0" + selectDay);
                } else {
                    date += selectDay;
                }
                MasterProductDetailVo masterProductDetailVo = new MasterProductDetailVo();
                masterProductDetailVo.setDateArrang(date);
                // timeType is sent as the string "1" or "2".
                masterProductDetailVo.setTimeType(timeType + "");
                EventBus.getDefault().post(new SelectTimeEvent(masterProductDetailVo));
                // After posting, the dialog closes and the host activity is finished too, unless
                // it is already finishing.
                dismiss();
                if (!context.isFinishing()) {
                    context.finish();
                }
            }
        } else if (id == R.id.cancel_button) {
            // Cancel only closes the dialog: no event is posted and the host activity stays open.
            dismiss();
        }
    }

}
