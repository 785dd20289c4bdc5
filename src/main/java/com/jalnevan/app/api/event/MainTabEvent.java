/*
 * Event holding only a type code; it defines no constants, so callers supply their own values.
 */
package com.jalnevan.app.api.event;

public class MainTabEvent extends Event {
    public MainTabEvent(int _type) {
        super(_type);
    }
}
