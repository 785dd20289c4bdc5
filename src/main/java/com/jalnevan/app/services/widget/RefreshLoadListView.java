/*
 * Wraps a pull-to-refresh frame, a lazily loading list and an empty-state view, all inflated from
 * one layout into this frame. Callers reach the inner views through the getters to wire up refresh
 * and empty handling. The listener and header methods pass straight through to the list.
 */
package com.jalnevan.app.services.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ptr.PtrClassicFrameLayout;
import com.rey.material.widget.FrameLayout;

/**
 * describe: 实现下拉刷新和上拉加载的listView
 */
public class RefreshLoadListView extends FrameLayout {

    /**
     * Bound in initLayout from the inflated layout. The pass-through methods below assume it is
     * non-null, so the layout must contain this id with this type.
     */
    LazyLoadListView mLoadListView;

    EmptyView mEmptyView;

    PtrClassicFrameLayout mPtr;

    public RefreshLoadListView(Context context) {
        this(context, null);
    }

    public RefreshLoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation comes before the background call, so the child views exist as soon as the
        // constructor returns.
        initLayout(context);
        setBackgroundResource(R.color.color_ffffff);
    }

    private void initLayout(Context context) {
        // Passing this as root attaches the inflated children directly, so view is this frame
        // itself and the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.refresh_load_listview, this);
        mLoadListView = (LazyLoadListView) view.findViewById(R.id.refresh_list_view);
        mEmptyView = (EmptyView) view.findViewById(R.id.refresh_empty_view);
        mPtr = (PtrClassicFrameLayout) view.findViewById(R.id.refresh_ptr);
    }

    public LazyLoadListView getLazyLoadListView() {
        return mLoadListView;
    }

    public EmptyView getEmptyView() {
        return mEmptyView;
    }

    public PtrClassicFrameLayout getPtrFrameLayout() {
        return mPtr;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mLoadListView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        mLoadListView.setOnScrollListener(onScrollListener);
    }

    public void addHeaderView(View headerView) {
        mLoadListView.addHeaderView(headerView);
    }
}
