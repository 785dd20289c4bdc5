/*
 * Wraps a PopupWindow that spans the full width, wraps its content height and is shown below an
 * anchor view. Callers set the cancel behaviour and the input method mode through it and close it
 * with dismiss().
 */
package com.jalnevan.app.base.manager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow 封装:全宽下拉弹窗
 */
public class PopupWindowHelper {
    private final PopupWindow popupWindow;

    public PopupWindowHelper(View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 点击外部或返回键是否关闭
     */
    public void setCancelable(boolean cancelable) {
        // The transparent background goes with the flags because older PopupWindow versions ignore
        // outside touches and the back key without one; null removes it when the popup is not
        // cancelable.
        popupWindow.setFocusable(cancelable);
        popupWindow.setOutsideTouchable(cancelable);
        popupWindow.setBackgroundDrawable(cancelable ? new ColorDrawable(Color.TRANSPARENT) : null);
    }

    /**
     * 在 anchor 下方显示
     *
     * @param inputMethodMode 输入法模式,如 PopupWindow.INPUT_METHOD_NEEDED
     */
    public void showAsDropDown(View anchor, int xoff, int yoff, int inputMethodMode) {
        // The modes are set before showing because changes made while the window is showing apply
        // only on the next show; ADJUST_RESIZE lets the popup resize around the soft keyboard.
        popupWindow.setInputMethodMode(inputMethodMode);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }
}
