/*
 * Click callback that passes a group index along with the usual AdapterView item-click arguments.
 */
package com.jalnevan.app.services.callback;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表item中button的点击
 */

public interface ItemButtonClick {
    void onItemClick(int group, AdapterView<?> parent, View view, int position, long id);
}
