/*
 * Bottom-anchored, full-width dialog with two picture-source choices and a cancel button. initData
 * runs after the super constructor and needs cancel already bound by initView. Cancel dismisses
 * the dialog by itself, while the two choices do nothing until a caller sets their listeners.
 */
package com.jalnevan.app.mine.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.mine.R;

public class ImageSelectDialog extends BaseDialog {

    private TextView photograph;
    private TextView photo;
    private TextView cancel;

    public ImageSelectDialog(Activity context) {
        super(context, Gravity.BOTTOM);
        setFullWidthScreen();

        initData();
    }

    private void initData() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initView(View view) {
        photograph = (TextView) view.findViewById(R.id.tv_photograph);
        photo = (TextView) view.findViewById(R.id.tv_photo);
        cancel = (TextView) view.findViewById(R.id.tv_cancel);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_image_select;
    }

    /**
     * Each call replaces any earlier listener, and the dialog is not dismissed by this click
     * unless the listener does it.
     */
    public void setOnPhotoClick(View.OnClickListener listener) {
        photo.setOnClickListener(listener);
    }

    public void setOnPhotographClick(View.OnClickListener listener) {
        photograph.setOnClickListener(listener);
    }
}
