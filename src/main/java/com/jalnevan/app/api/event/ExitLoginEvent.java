/*
 * Event built from a type code only; EXIT_LOGIN_TYPE (6666) is its one defined code.
 */
package com.jalnevan.app.api.event;

public class ExitLoginEvent extends Event{
    public static final int EXIT_LOGIN_TYPE = 6666;
    public ExitLoginEvent(int type) {
        super(type);
    }
}
