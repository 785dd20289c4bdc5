/*
 * Event built from a type code only; AUTO_REFRESH_DATA (666) is its one defined code for
 * subscribers to check.
 */
package com.jalnevan.app.api.event;

public class LoginRefreshDataEvent extends Event{
    /**
     * 自动刷新
     */
    public static final int AUTO_REFRESH_DATA = 666;

    public LoginRefreshDataEvent(int type) {
        super(type);
    }
}
