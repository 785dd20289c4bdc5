/*
 * Forwards info and debug messages to android.util.Log only while the shared DEBUG switch is on.
 */
package com.jalnevan.app.base.util;

import android.util.Log;

/**
 * 日志;发布时关闭(日志里有密钥和完整的响应)
 */
public class Logger {

    /**
     * Public and mutable at runtime; off by default, so nothing is logged until it is set to true.
     */
    public static boolean DEBUG = false;

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }
}
