package com.jalnevan.app.base.callback;

/**
 * 权限申请结果回调
 */
public interface PermissionsCallback {

    /**
     * 所申请的权限全部获得
     */
    void ok();

    /**
     * 有权限被拒绝
     */
    void cancel();
}
