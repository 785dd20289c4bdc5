/*
 * Like-click callback that passes the clicked view and an entity id string.
 */
package com.jalnevan.app.home.callback;

import android.view.View;

public interface ProductFeedLikeClickListener {
    void likeClick(View view,String entityId);
}
