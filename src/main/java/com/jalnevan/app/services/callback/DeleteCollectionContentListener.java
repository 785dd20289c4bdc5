/*
 * Callback that receives the clicked view and a boxed content id, which may be null.
 */
package com.jalnevan.app.services.callback;

import android.view.View;

/**
 * 取消收藏接口
 */

public interface DeleteCollectionContentListener {
    void onClick(View v, Long contentId);
}
