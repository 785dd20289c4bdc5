/*
 * Event built from a type code only; REFRESH_DATA_TYPE (2100) is its one defined code.
 */
package com.jalnevan.app.api.event;

public class BalanceEvent extends Event{
    public static final int REFRESH_DATA_TYPE = 2100;
    public BalanceEvent(int type) {
        super(type);
    }
}
