/*
 * Adds pull-to-refresh on top of the load-more adapter. The frame layout's refresh handler resets
 * paging to the first page and asks the private dispatcher for it. The dispatcher sends both
 * scroll loads and pull loads to one listener, tagged LAZY or PULL. Callers return results through
 * fillData or onLoadError with the same flag, which routes them to the pull or load handlers. No
 * pull request goes out until setRefreshLoadMorePagerListener has created the dispatcher.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.view.View;

import com.jalnevan.app.services.ptr.PtrDefaultHandler;
import com.jalnevan.app.services.ptr.PtrFrameLayout;
import com.jalnevan.app.services.ptr.PtrHandler;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import java.util.List;

public abstract class RefreshLoadMoreRecyclerAdapter<E> extends LoadMoreRecyclerAdapter<E> {


    public static final int LAZY = 1;
    public static final int PULL = 2;

    private LoadDispatcher dispatcher;
    public RefreshLoadMorePagerListener listener;
    public RefreshLoadRecyclerView refreshLoadRecyclerView;



    public RefreshLoadMoreRecyclerAdapter(Context context, RefreshLoadRecyclerView refreshLoadRecyclerView) {
        this(context, refreshLoadRecyclerView, refreshLoadRecyclerView.getEmptyView());
    }

    public RefreshLoadMoreRecyclerAdapter(Context context, RefreshLoadRecyclerView refreshLoadRecyclerView, EmptyView emptyView) {
        super(context, refreshLoadRecyclerView.getRefreshLoadRecyclerView(), emptyView);
        this.refreshLoadRecyclerView = refreshLoadRecyclerView;

        // A pull always restarts from start_page and clears the complete and loading flags, so a
        // finished list can page again after a refresh.
        this.refreshLoadRecyclerView.getPtrClassicFrameLayout()
            .setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Until a listener is registered, starting a refresh sends no request.
                    if (dispatcher != null) {
                        isLoadingOk = true;
                        isComplete = false;
                        isLoading = false;
                        page = start_page;
                        dispatcher.onPull(page, pageSize);
                    }
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Refresh is allowed only when the adapter reports at least one item and the
                    // list can no longer scroll up.
                    return getItemCount() > 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, RefreshLoadMoreRecyclerAdapter.this.refreshLoadRecyclerView.getRefreshLoadRecyclerView(), header);
                }
            });

    }



    /**
     * The dispatcher is created once and reused. Calling this again only swaps the listener it
     * forwards to.
     */
    public void setRefreshLoadMorePagerListener(RefreshLoadMorePagerListener listener) {
        this.listener = listener;
        if (dispatcher == null) {
            dispatcher = new LoadDispatcher();
        }
        super.setOnLazyPagerListener(dispatcher);
    }

    @Override
    public void resetAndLoad() {
        super.reset();

        if (dispatcher != null) {
            dispatcher.onLocal();
        }

        if (this.isLocalData && dataList.size() > 0) {
            autoRefresh();
        } else {
            onLoadMore();
        }

    }


    /**
     * Goes straight to the base reset-and-load, skipping onLocal and the animated refresh.
     */
    public void resetAndLoadNotAnimation() {
        super.resetAndLoad();
    }

    /**
     * A flag other than PULL or LAZY is ignored.
     */
    public void fillData(int flag, List<E> list) {
        if (PULL == flag) {
            this.fillPullData(list);
        } else if (LAZY == flag) {
            this.fillLoadData(list);
        }
    }

    public void onLoadError(int flag, String errorCode, String errorMsg) {
        if (PULL == flag) {
            this.onPullDataError(errorCode,errorMsg);
        } else if (LAZY == flag) {
            this.onLoadDataError(errorCode,errorMsg);
        }
    }

    public abstract static class RefreshLoadMorePagerListener {

        public void onLocal() {

        }

        public abstract void onLoad(int flag, int page, int pageSize);
    }

    /**
     * The list is cleared first, so a pull result replaces the current rows instead of adding to
     * them.
     */
    public void fillPullData(List<E> list) {
        if (this.isLocalData) {
            this.isLocalData = false;
        }
        dataList.clear();
        super.fillData(list);

        // An item count at or below offset means no data rows. For example, a hidden header view
        // makes offset 2, so a count of 2 shows the empty state.
        int offset = 1;
        if (headerView != null && !isShowHeaderView) {
            offset += 1;
        }
        //处理特殊情况
        if (this.getItemCount() <= offset) {
            super.setEmptyViewState(EmptyView.EMPTY_STATE,null,null);
            isLoading = false;
            isComplete = false;
            isError = false;
            isHideFootView = true;
            notifyDataSetChanged();
        }

        // Always ends the pull animation, whether or not rows arrived.
        refreshLoadRecyclerView.getPtrClassicFrameLayout().refreshComplete();
    }

    /**
     * Rows already shown stay in place. The error state replaces the list only when there are no
     * data rows.
     */
    private void onPullDataError(String errorCode, String errorMsg) {
        int offset = 1;
        if (headerView != null && !isShowHeaderView) {
            offset += 1;
        }
        //处理特殊情况
        if (this.getItemCount() <= offset) {
            super.setEmptyViewState(EmptyView.ERROR_STATE,errorCode, errorMsg);
            isError = false;
            isHideFootView = true;
        }
        notifyDataSetChanged();
        refreshLoadRecyclerView.getPtrClassicFrameLayout().refreshComplete();
    }

    public void autoRefresh() {
        // The frame's refresh starts 120 ms later, posted on the view.
        refreshLoadRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLoadRecyclerView.getPtrClassicFrameLayout().autoRefresh();
            }
        }, 120);
    }

    public void disableWhenHorizontalMove() {
        this.refreshLoadRecyclerView.getPtrClassicFrameLayout().
                disableWhenHorizontalMove(true);
    }

    /**
     * Turns the base adapter's two-argument onLoad into the listener's flagged call. onPull is
     * used only by the refresh handler.
     */
    private class LoadDispatcher extends OnLoadPagerListener {

        @Override
        public void onLocal() {
            listener.onLocal();
        }

        @Override
        public void onLoad(int page, int pageSize) {
            listener.onLoad(LAZY, page, pageSize);
        }

        public void onPull(int page, int pageSize) {
            listener.onLoad(PULL, page, pageSize);
        }
    }



}
