/*
 * Bottom-anchored dialog that shows the DatePicker from dialog_data_picker.
 */
package com.jalnevan.app.mine.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;

import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.mine.R;

public class SelectDataPickerDialog extends BaseDialog {


    public SelectDataPickerDialog(Activity context) {
        super(context, Gravity.BOTTOM);
    }

    @Override
    protected void initView(View view) {
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // The picker is only looked up here and not kept in a field, so nothing in this class
        // reads the chosen date.
        datePicker.setCalendarViewShown(false);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_data_picker;
    }
}
