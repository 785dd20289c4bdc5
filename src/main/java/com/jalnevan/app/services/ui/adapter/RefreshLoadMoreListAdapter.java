/*
 * Adds pull-to-refresh on top of the lazy paging list adapter. A PtrHandler on the frame layout
 * resets the paging state to START_PAGE and requests a PULL load. Lazy page requests from the base
 * class go through a LoadDispatcher to a RefreshLoadMorePagerListener tagged LAZY. Callers return
 * results with fillData or onLoadError using the same type: a PULL result replaces the data and
 * ends the refresh indicator, while LAZY results go to the base class's lazy handling.
 * setRefreshLoadMorePagerListener must be called first, because until then the dispatcher is null
 * and pulls do nothing.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.view.View;

import com.jalnevan.app.services.ptr.PtrDefaultHandler;
import com.jalnevan.app.services.ptr.PtrFrameLayout;
import com.jalnevan.app.services.ptr.PtrHandler;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadListView;

import java.util.List;

public abstract class RefreshLoadMoreListAdapter<T> extends LazyLoadListAdapter<T> {

    protected RefreshLoadListView mRefreshLoadListView;
    /**
     * Created in setRefreshLoadMorePagerListener. While it is null, pull refresh and resetAndLoad
     * skip the listener.
     */
    private LoadDispatcher dispatcher;
    /**
     * Type codes passed to listener.onLoad and expected back in fillData and onLoadError. Any
     * other value is ignored there.
     */
    public static final int PULL = 2; // 下拉刷新
    public static final int LAZY = 1; // 懒加载
    private RefreshLoadMorePagerListener listener;

    public RefreshLoadMoreListAdapter(Context context, RefreshLoadListView refreshLoadListView) {
        this(context, refreshLoadListView, refreshLoadListView.getEmptyView());
    }

    public RefreshLoadMoreListAdapter(Context context, RefreshLoadListView refreshLoadListView, EmptyView emptyView) {
        super(context, refreshLoadListView.getLazyLoadListView(), emptyView);
        mRefreshLoadListView = refreshLoadListView;
        // Replaces any handler already set on the frame layout.
        mRefreshLoadListView.getPtrFrameLayout().setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) { // 下拉刷新，从第一页重新加载
                if (dispatcher != null) {
                    // Reopens lazy loading so paging continues from the first page after the
                    // refresh.
                    lazyEnable = true;
                    isComplete = false;
                    isLoadOver = false;
                    page = START_PAGE;
                    dispatcher.onPull(page, pageSize);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list has rows and its content is scrolled to
                // the top.
                return getCount() > 0
                        && PtrDefaultHandler.checkContentCanBePulledDown(frame, mRefreshLoadListView.getLazyLoadListView(), header);
            }
        });
    }

    /**
     * 设置服务器分页回调
     */
    public void setRefreshLoadMorePagerListener(RefreshLoadMorePagerListener listener) {
        this.listener = listener;
        // One dispatcher is reused across calls. It reads the listener field at call time, so a
        // new listener takes effect at once.
        if (dispatcher == null) {
            dispatcher = new LoadDispatcher();
        }
        setOnLazyPagerListener(dispatcher);
    }

    @Override
    public void resetAndLoad() {
        reset();
        if (dispatcher != null) {
            // Lets the listener load local data first. If isLocalData is set and dataSource has
            // rows, those are shown and a pull refresh follows; otherwise the lazy load animation
            // runs.
            dispatcher.onLocal();
        }
        if (isLocalData && dataSource.size() > 0) { // 如果有本地数据，直接显示本地数据，然后自动下拉刷新
            autoRefresh();
        } else { // 否则，开始懒加载显示动画
            doLazyLoad();
        }
    }

    /**
     * 没有加载动画时，重置并加载
     */
    public void resetAndLoadNotAnimation() {
        // Calls the base class directly, skipping onLocal and the auto refresh above.
        super.resetAndLoad();
    }

    /**
     * 填充数据。
     *
     * @param type 模式（下拉刷新 、懒加载）
     * @param list 数据
     */
    public void fillData(int type, List<T> list) {
        if (PULL == type) {
            fillPullData(list);
        } else if (LAZY == type) {
            fillLazyData(list);
        }
    }

    /**
     * 加载失败。
     */
    public void onLoadError(int type, String errorCode, String errorMsg) {
        if (PULL == type) {
            onPullDataError(errorCode, errorMsg);
        } else if (LAZY == type) {
            onLazyDataError(errorCode, errorMsg);
        }
    }

    public void fillPullData(List<T> list) {
        // Any pull result ends the local-data state. Clearing first means the result replaces the
        // whole list, and an empty result shows the empty hint.
        if (isLocalData) {
            // 不再是本地数据
            isLocalData = false;
        }
        dataSource.clear();
        fillData(list);
        if (getCount() == 0) {
            setEmptyStatus(getEmptyHintText());
        }
        mRefreshLoadListView.getPtrFrameLayout().refreshComplete();
    }

    public void onPullDataError(String errorCode, String errorMsg) {
        // The network error state appears only when nothing is displayed, so existing rows stay
        // after a failed refresh. refreshComplete runs either way.
        if (getCount() == 0) {
            setNetErrorStatus(errorCode, errorMsg);
            listView.hideFooter();
        }
        mRefreshLoadListView.getPtrFrameLayout().refreshComplete();
    }

    public void autoRefresh() {
        // 延时后自动刷新
        mRefreshLoadListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLoadListView.getPtrFrameLayout().autoRefresh();
            }
        }, 120);
    }

    /**
     * Forwards base-class paging callbacks to the listener, which is non-null once
     * setRefreshLoadMorePagerListener has created this dispatcher.
     */
    private class LoadDispatcher extends LazyLoadListAdapter.OnLazyLoadPagerListener {

        @Override
        public void onLocal() {
            listener.onLocal();
        }

        @Override
        public void onLazy(int page, int pageSize) {
            listener.onLoad(LAZY, page, pageSize);
        }

        public void onPull(int page, int pageSize) {
            listener.onLoad(PULL, page, pageSize);
        }
    }

    /**
     * Only onLoad must be implemented. onLocal is an empty hook for listeners that have local
     * data.
     */
    public static abstract class RefreshLoadMorePagerListener {
        public abstract void onLoad(final int type, int page, int pageSize);

        public void onLocal() {
        }
    }
}
