/*
 * RecyclerView that calls a LoadMoreListener when the last item becomes visible. The check runs on
 * every scroll and again when scrolling stops. For a LoadMoreRecyclerAdapter, the adapter's
 * loading flags, its completion flag and its data list gate the trigger. For any other adapter, a
 * change in the item count does. lastLoadCount stores the count at the last trigger, so one page
 * end does not fire repeatedly.
 */
package com.jalnevan.app.services.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.jalnevan.app.services.ui.adapter.LoadMoreRecyclerAdapter;

/**
 * 滚动到底部(末项即加载footer可见)时回调加载下一页的RecyclerView,
 * 第几页由LoadMoreRecyclerAdapter.onLoadMore()按已有数据量计算
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private LoadMoreListener loadMoreListener;
    /** 上次触发加载时的条目数,避免同一页重复加载 */
    private int lastLoadCount = -1;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        // Resetting to -1 lets a new listener fire at the current item count. No adapter reports a
        // count of -1.
        lastLoadCount = -1;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A check when scrolling stops catches the case where the list came to rest at the end
        // without a final scroll delta.
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        Adapter adapter = getAdapter();
        if (loadMoreListener == null || adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        if (adapter instanceof LoadMoreRecyclerAdapter) {
            LoadMoreRecyclerAdapter<?> loadAdapter = (LoadMoreRecyclerAdapter<?>) adapter;
            //还有下一页、且列表里已有数据(没有数据时由首次加载负责,header/footer/轮播等条目不算)
            if (!loadAdapter.isLoadingOk || loadAdapter.isComplete || loadAdapter.getListData().isEmpty()) {
                return;
            }
            //同一条目数只触发一次;失败或下拉刷新后(isLoading为false)可再次触发
            if (count == lastLoadCount && loadAdapter.isLoading) {
                return;
            }
        } else if (count == lastLoadCount || count == 0) {
            return;
        }
        // This fires when the last visible position reaches the final index. With 21 items, a last
        // visible position of 20 triggers, and 19 does not.
        if (getLastVisiblePosition() >= count - 1) {
            lastLoadCount = count;
            loadMoreListener.onLoadMore();
        }
    }

    private int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            // In a staggered grid each span reports its own last visible item, and the largest one
            // is used.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // Other layout managers report NO_POSITION, so load-more never fires for them.
        return NO_POSITION;
    }

    /** 加载更多回调 */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
