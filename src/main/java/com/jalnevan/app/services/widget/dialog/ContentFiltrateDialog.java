/*
 * Bottom sheet for picking a content-type filter. Each choice posts a ContentFiltrateEvent on the
 * default EventBus and closes, so results reach whichever subscriber is registered rather than a
 * callback. Cancel just closes.
 */
package com.jalnevan.app.services.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.app.api.event.ContentFiltrateEvent;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.services.R;

import org.greenrobot.eventbus.EventBus;

/**
 * describe : 筛选课程类型
 */


public class ContentFiltrateDialog extends BaseDialog implements View.OnClickListener{


    private TextView all;

    private TextView video;

    private TextView imageText;

    private TextView cancel;


    public ContentFiltrateDialog(Activity context) {
        super(context, Gravity.BOTTOM);
        setFullWidthScreen();
    }

    @Override
    protected void initView(View view) {
        all = (TextView) view.findViewById(R.id.tv_filtrate_all);
        video = (TextView) view.findViewById(R.id.tv_filtrate_video);
        imageText = (TextView) view.findViewById(R.id.tv_filtrate_image_text);
        cancel = (TextView) view.findViewById(R.id.tv_filtrate_cancel);
        // Listeners are attached right after the views are found, inside initView, so the
        // constructor needs no setup of its own.
        initEvent();
    }

    private void initEvent() {
        all.setOnClickListener(this);
        video.setOnClickListener(this);
        imageText.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_content_filtrate;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_filtrate_all) {
            // The all button posts a null type, the video button posts "2" and the image-text
            // button posts "1", so subscribers must accept null.
            EventBus.getDefault().post(new ContentFiltrateEvent(null));
            dismiss();
        } else if (id == R.id.tv_filtrate_video) {
            EventBus.getDefault().post(new ContentFiltrateEvent("2"));
            dismiss();
        } else if (id == R.id.tv_filtrate_image_text) {
            EventBus.getDefault().post(new ContentFiltrateEvent("1"));
            dismiss();
        } else if (id == R.id.tv_filtrate_cancel) {
            // Cancel posts nothing, so subscribers see no event.
            dismiss();
        }
    }
}
