/*
 * Throttles clicks app-wide through one shared timestamp that a synchronized check reads and
 * updates.
 */
package com.jalnevan.app.base.util;

/**
 * 防止重复点击
 */
public class ClickControl {
    /** 两次有效点击的最小间隔(毫秒) */
    private static final long INTERVAL = 500;
    /**
     * Starts at 0, so the first call is always a valid click.
     */
    private static long lastClickTime;

    /**
     * 距上次有效点击不足 INTERVAL 时返回 true;否则记录本次点击并返回 false
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A negative gap (the clock set back) counts as a valid click. With last 1000 and now 1300
        // the gap is 300 < 500, so the click is fast and the timestamp is kept.
        if (now - lastClickTime >= 0 && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
