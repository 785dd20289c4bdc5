/*
 * Shows a generic message dialog configured by its nested Builder. The Builder records a title, a
 * message and up to two button labels, each as a string or a resource id. It also stores the
 * button click listeners and counts how many button setters were called. showDialog passes the
 * Builder to initData, which maps those fields onto the views and then calls show. With two or
 * more buttons the two-button container is used, with exactly one the single confirmButton2 is
 * used, and with zero both are hidden. The color setters work independently of the Builder once
 * the views are bound.
 */
package com.jalnevan.app.services.widget.dialog;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.services.R;

/**
 * 消息对话框组件
 */

public class MessageDialog extends BaseDialog {
    /**
     * cancelButton and confirmButton sit in buttonContainer for the two-button layout.
     * confirmButton2 is the single-button view and also receives each button's text and listener.
     */
    private TextView title, message, cancelButton, confirmButton, confirmButton2;
    private LinearLayout buttonContainer; //普通按钮容器

    public MessageDialog(Activity context) {
        super(context);
        setFullWidthScreen();
    }

    @Override
    protected void initView(View view) {
        title = (TextView) view.findViewById(R.id.tv_message_dialog_title);
        message = (TextView) view.findViewById(R.id.tv_message_dialog_message);
        buttonContainer = (LinearLayout) view.findViewById(R.id.ll_message_buttonContainer);
        cancelButton = (TextView) view.findViewById(R.id.cancel_button);
        confirmButton = (TextView) view.findViewById(R.id.confirm_button);
        confirmButton2 = (TextView) view.findViewById(R.id.confirm_button2);
    }

    private void initData(Builder builder) {
        //设置标题
        //setTitle优先级大于setTitleRes
        if (StringUtils.isNotEmpty(builder.title)) {
            title.setVisibility(View.VISIBLE);
            title.setText(builder.title);
        } else if (builder.titleRes != -1) {
            title.setVisibility(View.VISIBLE);
            title.setText(builder.titleRes);
        } else {
            title.setVisibility(View.GONE);
        }
        //设置内容
        //setMessage优先级大于setMessageRes
        if (StringUtils.isNotEmpty(builder.message)) {
            message.setVisibility(View.VISIBLE);
            message.setText(builder.message);
        } else if (builder.messageRes != -1) {
            message.setVisibility(View.VISIBLE);
            message.setText(builder.messageRes);
        } else {
            message.setVisibility(View.GONE);
        }
        //设置按钮
        if (builder.buttonCount >= 2) {
            buttonContainer.setVisibility(View.VISIBLE);
            confirmButton2.setVisibility(View.GONE);
        } else {
            buttonContainer.setVisibility(View.GONE);
            confirmButton2.setVisibility(builder.buttonCount == 1 ? View.VISIBLE : View.GONE);
        }

        //设置左边按钮文字
        if (StringUtils.isNotEmpty(builder.cancelButtonTextString)) {
            cancelButton.setText(builder.cancelButtonTextString);
            cancelButton.setOnClickListener(builder.cancelListener);

            confirmButton2.setText(builder.cancelButtonTextString);
            confirmButton2.setOnClickListener(builder.cancelListener);
        }

        if (builder.cancelButtonText != -1) {
            cancelButton.setText(builder.cancelButtonText);
            cancelButton.setOnClickListener(builder.cancelListener);

            confirmButton2.setText(builder.cancelButtonText);
            confirmButton2.setOnClickListener(builder.cancelListener);
        }

        //设置右边按钮文字
        if (StringUtils.isNotEmpty(builder.confirmButtonTextString)) {
            confirmButton.setText(builder.confirmButtonTextString);
            confirmButton.setOnClickListener(builder.confirmListener);

            confirmButton2.setText(builder.confirmButtonTextString);
            confirmButton2.setOnClickListener(builder.confirmListener);

        }

        if (builder.confirmButtonText != -1) {
            confirmButton.setText(builder.confirmButtonText);
            confirmButton.setOnClickListener(builder.confirmListener);

            confirmButton2.setText(builder.confirmButtonText);
            confirmButton2.setOnClickListener(builder.confirmListener);
        }

        //显示对话框
        show();
    }

    /**
     * 显示一个消息对话框
     */
    public void showDialog(Builder builder) {
        // A null builder does nothing, and the dialog is not shown.
        if (builder != null) {
            initData(builder);
        }
    }

    /**
     * 设置一个取消按钮的颜色
     */
    public void setCancelButtonColor(int color) {
        cancelButton.setTextColor(color);
    }

    /**
     * 设置确定按钮及单个按钮的同一颜色
     */
    public void setConfirmButtonColor(int color) {
        // confirmButton2 shares this color, so a single-button dialog uses it whether that button
        // carries cancel or confirm text.
        confirmButton.setTextColor(color);
        confirmButton2.setTextColor(color);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_message;
    }

    /**
     * Unset strings stay null and unset resource ids stay -1, and initData reads both as absent.
     * Nothing resets the fields, so reusing a Builder carries over its buttonCount and texts.
     */
    public static class Builder {
        private String title, message, cancelButtonTextString, confirmButtonTextString;
        private int titleRes = -1, messageRes = -1, cancelButtonText = -1, confirmButtonText = -1, buttonCount = 0; //0:没有按钮 1:一个按钮 2:两个按钮
        private View.OnClickListener cancelListener, confirmListener;

        public Builder() {
        }

        /**
         * 设置标题
         */
        public Builder setTitle(String titleString) {
            title = titleString;
            return this;
        }

        /**
         * An int argument selects this overload and is treated as a string resource id; initData
         * still prefers a non-empty title string if one was also set.
         */
        public Builder setTitle(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        /**
         * 设置内容
         */
        public Builder setMessage(@StringRes int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setMessage(String messageString) {
            message = messageString;
            return this;
        }

        /**
         * 设置取消按钮,是第几个按钮
         */
        public Builder setCancelButton(String buttonText, View.OnClickListener listener) {
            // Each button setter rejects a null listener before touching any state, so a failed
            // call leaves buttonCount unchanged. A successful call adds exactly one.
            if (listener == null) {
                throw new NullPointerException("listener == null");
            }
            buttonCount++;
            cancelButtonTextString = buttonText;
            cancelListener = listener;
            return this;
        }

        /**
         * 设置取消按钮,是第几个按钮
         */
        public Builder setCancelButton(int buttonText, View.OnClickListener listener) {
            if (listener == null) {
                throw new NullPointerException("listener == null");
            }
            buttonCount++;
            cancelButtonText = buttonText;
            cancelListener = listener;
            return this;
        }

        /**
         * 设置确定按钮,是第几个按钮
         */
        public Builder setConfirmButton(String confirmString, View.OnClickListener listener) {
            if (listener == null) {
                throw new NullPointerException("listener == null");
            }
            buttonCount++;
            confirmButtonTextString = confirmString;
            confirmListener = listener;
            return this;
        }

        /**
         * 设置确定按钮,是第几个按钮
         */
        public Builder setConfirmButton(int confirmString, View.OnClickListener listener) {
            if (listener == null) {
                throw new NullPointerException("listener == null");
            }
            buttonCount++;
            confirmButtonText = confirmString;
            confirmListener = listener;
            return this;
        }
    }
}
