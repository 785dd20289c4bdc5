/*
 * Same composition as the list variant, but built around a load-more RecyclerView. One layout
 * supplies the refresh frame, the recycler and an empty view, and this frame passes the adapter,
 * layout manager and scroll listeners to the recycler. A RecyclerView lays out nothing until it
 * has a layout manager, so callers need both setLayoutManager and setAdapter.
 */
package com.jalnevan.app.services.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ptr.PtrClassicFrameLayout;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;

/**
 * describe : 实现下拉刷新和加载更多的RecycleView
 */


public class RefreshLoadRecyclerView extends FrameLayout {


    LoadMoreRecyclerView mRecyclerView;

    EmptyView mEmptyView;

    PtrClassicFrameLayout mPtr;

    public RefreshLoadRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The white background goes on this outer frame, before the children are inflated.
        // setBackground below colors only the inner recycler.
        setBackgroundResource(R.color.color_ffffff);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.refresh_load_recyclerview, this);
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.load_recyclerView);
        mEmptyView = (EmptyView) view.findViewById(R.id.ev_emptyView);
        mPtr = (PtrClassicFrameLayout) view.findViewById(R.id.refresh_recycler_view_ptr);
    }

    public LoadMoreRecyclerView getRefreshLoadRecyclerView() {
        return mRecyclerView;
    }

    public EmptyView getEmptyView() {
        return mEmptyView;
    }

    public PtrClassicFrameLayout getPtrClassicFrameLayout() {
        return mPtr;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void setAdapter(RefreshLoadMoreRecyclerAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    /**
     * Overloads View.setBackground by taking a color int instead of a Drawable. A call with an int
     * lands here and tints the recycler, while this frame keeps its white background.
     */
    public void setBackground(@ColorInt int background) {
        mRecyclerView.setBackgroundColor(background);
    }
}
