/*
 * Gives app-wide access to the application instance and uses it to start activities and read the
 * screen size.
 */
package com.jalnevan.app.base.util;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.jalnevan.app.base.App;

public class Utils {

    public static Context getContext() {
        return App.getInstance();
    }

    /**
     * 从应用上下文打开界面,可在非主线程调用
     */
    public static void switchActivity(Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
        // every intent passed here gets it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public static void switchActivity(Class<?> cls) {
        switchActivity(new Intent(getContext(), cls));
    }

    /**
     * 屏幕宽高 {width, height}
     */
    public static int[] getDisplayMetrics() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Values are in pixels for the current orientation, so width and height swap when the
        // screen rotates.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
