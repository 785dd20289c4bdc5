/*
 * Shows long toasts from any thread by posting them to the main looper with the application
 * context.
 */
package com.jalnevan.app.base.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 长提示,可在任意线程调用
 */
public class ToastHint {

    public static void longToast(int resId) {
        // The string is resolved on the calling thread; only the toast itself is posted.
        longToast(Utils.getContext().getString(resId));
    }

    public static void longToast(final String msg) {
        // A toast needs a looper thread. Posting to the main looper makes the caller's thread
        // irrelevant, and the toast appears on a later pass of the main loop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
