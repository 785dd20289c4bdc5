/*
 * Type-only event; DELETE_ORDER_SUCCESS is 1, the same value as MAIN_ACTIVITY_CHECK, so the event
 * class is what separates them.
 */
package com.jalnevan.app.api.event;

public class DeleteOrderEvent extends Event{

    public static final int DELETE_ORDER_SUCCESS = 1;
    public DeleteOrderEvent(int type) {
        super(type);
    }
}
