package com.jalnevan.app.base.callback;

/**
 * 更新对话框按钮点击回调
 */
public interface UpdateDialogClickCallback {

    /**
     * 点击取消
     */
    void cancel();

    /**
     * 点击确认(开始下载)
     */
    void confirm();
}
