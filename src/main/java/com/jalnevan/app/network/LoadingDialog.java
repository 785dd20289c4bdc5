/*
 * A dialog with the LoadingDialog style and the dialog_loading layout, shown while a request runs.
 */
package com.jalnevan.app.network;

import android.app.Activity;
import android.app.Dialog;

/**
 * 请求时显示的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
    }
}
