package com.jalnevan.app.services.ptr;

import com.jalnevan.app.services.ptr.indicator.PtrIndicator;

/**
 * A resolution for UI handler
 */
public interface PtrUIHandler {

    /**
     * prepare to refresh
     *
     * @param frame
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * pull to refresh begin
     *
     * @param frame
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * pull to refresh complete
     *
     * @param frame
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * reset when cancel pull to refresh
     *
     * @param frame
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * when the content view pos change
     *  @param isUnderTouch       Trying to scroll content view to top or bottom
     * @param status
     * @param ptrIndicator
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
