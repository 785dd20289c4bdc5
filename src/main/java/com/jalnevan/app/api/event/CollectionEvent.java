/*
 * Event built from a type code only; its two codes, 101 and 102, choose which of the two screen
 * states applies.
 */
package com.jalnevan.app.api.event;

public class CollectionEvent extends Event{
    /**
     * 空数据界面
     */
    public static final int IS_EMPTY_ACTIVITY = 101;
    /**
     * 有数据界面
     */
    public static final int NOT_EMPTY_ACTIVITY = 102;
    public CollectionEvent(int type) {
        super(type);
    }
}
