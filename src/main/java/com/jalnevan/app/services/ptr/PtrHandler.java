package com.jalnevan.app.services.ptr;

import android.view.View;

/**
 * PtrHandler is used for define if try refresh process should be called in PtrFrameLayout </br>
 */

public interface PtrHandler {

    /**
     * You can judge if you can refresh now, for example, you can not refresh when ListView is in scrolling or
     * there are other events happen.
     *
     * @param frame
     * @param content   PtrFrameLayout内的content(content的findViewById(R.id.listview))
     * @param header    PtrFrameLayout内的header（下拉的header）
     * @return
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * Do refresh when PTR trigger timely;
     *
     * @param frame
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
