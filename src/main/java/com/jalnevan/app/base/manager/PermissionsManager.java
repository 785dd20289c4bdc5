/*
 * Checks and requests one group of runtime permissions for an Activity and reports the outcome to
 * a single callback. requestPermissions collects the permissions in the group that are not yet
 * granted. With none missing it calls ok() at once; otherwise it starts a system request. The
 * Activity must forward its result to onRequestPermissionsResult, which calls ok() only when every
 * result is granted and cancel() otherwise.
 */
package com.jalnevan.app.base.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jalnevan.app.base.callback.PermissionsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限管理:已全部授权直接回调 ok(),否则申请后在 onRequestPermissionsResult 中回调
 */
public class PermissionsManager {
    /**
     * Only results carrying this code are handled, so other permission requests made by the same
     * Activity are ignored here.
     */
    private static final int REQUEST_CODE = 0x5A1;

    /**
     * 权限组
     */
    public enum PermissionsGroup {
        /** 读取手机状态(设备号) */
        PHONE(Manifest.permission.READ_PHONE_STATE),
        /** 读写外部存储(下载安装包、发票) */
        STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        private final String[] permissions;

        PermissionsGroup(String... permissions) {
            this.permissions = permissions;
        }
    }

    private final Activity activity;
    private final PermissionsCallback callback;

    public PermissionsManager(Activity activity, PermissionsCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 申请一组权限
     */
    public void requestPermissions(PermissionsGroup group) {
        List<String> denied = new ArrayList<>();
        // Below Android 6.0 permissions are granted at install, so the list stays empty and ok()
        // fires immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : group.permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.ok();
            }
        } else {
            // Only the missing permissions are requested; the answer arrives later through the
            // Activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_CODE);
        }
    }

    /**
     * 由 Activity.onRequestPermissionsResult 转发
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // An empty result array, which the platform delivers when a request is interrupted, counts
        // as a refusal and leads to cancel().
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            // One denial is enough: for STORAGE, granting write but refusing read still calls
            // cancel().
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            callback.ok();
        } else {
            callback.cancel();
        }
    }
}
