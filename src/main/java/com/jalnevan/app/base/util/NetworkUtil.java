/*
 * Reports whether the device has a connected active network, using the application context.
 */
package com.jalnevan.app.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworking() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service leaves info null, so that case and the no-active-network
        // case both report false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
