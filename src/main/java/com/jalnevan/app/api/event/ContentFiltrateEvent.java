/*
 * Event built from a data object only, through Event's data-only constructor; it defines no type
 * codes.
 */
package com.jalnevan.app.api.event;

public class ContentFiltrateEvent extends Event{

    public ContentFiltrateEvent(Object data) {
        super(data);
    }
}
