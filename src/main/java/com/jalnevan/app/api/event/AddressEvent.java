/*
 * Event built from a type code only; ADD_ADDRESS_TYPE (202) is its one defined code.
 */
package com.jalnevan.app.api.event;

public class AddressEvent extends Event{
    public static final int ADD_ADDRESS_TYPE = 202;
    public AddressEvent(int type) {
        super(type);
    }
}
