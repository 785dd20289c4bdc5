/*
 * Event built from a type code only; ADD_SUCCESS (888) is its one defined code.
 */
package com.jalnevan.app.api.event;

public class AddEvent extends Event{
    public static final int ADD_SUCCESS = 888;
    public AddEvent(int type) {
        super(type);
    }
}
