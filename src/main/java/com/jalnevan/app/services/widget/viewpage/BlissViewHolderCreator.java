/*
 * Callback interface with one method that creates and returns a holder.
 */
package com.jalnevan.app.services.widget.viewpage;

/**
 * 回调类  创建holder
 */
public interface BlissViewHolderCreator<Holder> {
    Holder createHolder();
}
