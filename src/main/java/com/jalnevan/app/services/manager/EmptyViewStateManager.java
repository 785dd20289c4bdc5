/*
 * Maps a load status or an error code onto an EmptyView: a loading display, a no-data message, the
 * view hidden, a network-error view, or a reload prompt that carries the code and message.
 */
package com.jalnevan.app.services.manager;

import com.jalnevan.app.network.HError;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.widget.EmptyView;

/**
 * 空界面管理类
 */

public class EmptyViewStateManager {
    /**
     * A null view is ignored, and a status other than the three constants leaves the view
     * unchanged.
     */
    public static void setEmptyViewState(EmptyView emptyView, int status) {
        if (emptyView != null) {
            switch (status) {
                case Constants.EmptyViewState.LOADING_STATE:
                    //加载中
                    emptyView.setLoadingStatus();
                    break;
                case Constants.EmptyViewState.EMPTY_STATE:
                    emptyView.setEmptyStatus(R.string.no_data);
                    break;
                case Constants.EmptyViewState.HIDE_STATE:
                    emptyView.hide();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike setEmptyViewState, this method has no null check, so emptyView must not be null. Only
     * the network error code shows the network-error view; any other code, including null, goes to
     * the reload state.
     */
    public static void setEmptyViewError(EmptyView emptyView, String errorCode, String errorMsg) {
        //"002" 表示网络错误
        if (HError.REQUEST_NETWORK_ERROR.equals(errorCode)) {
            emptyView.setNetErrorStatus();
        } else {
            emptyView.setReloadState(errorCode, errorMsg);
        }
    }

}
