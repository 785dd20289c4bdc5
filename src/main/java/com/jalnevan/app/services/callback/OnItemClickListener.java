/*
 * Single-method callback that reports only the clicked item's position.
 */
package com.jalnevan.app.services.callback;

public interface OnItemClickListener {

    void onItemClick(int position);

}
