/*
 * ListView that appends a footer row showing loading, error or end-of-data text and asks a
 * listener for the next page when the user scrolls to the bottom. It registers itself as its own
 * scroll listener and forwards events to any listener set through setOnScrollListener, then in
 * onScroll picks the footer state from the scroll position and the flags of the
 * LazyLoadListAdapter given to setAdapter. updateFooterStates is the single place the footer
 * changes, and entering the loading state is what triggers doLazyLoad. Callers report the outcome
 * back through setLoadResultUI or setLoadResultCompleteUI.
 */
package com.jalnevan.app.services.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ui.adapter.LazyLoadListAdapter;

/**
 * @Descrip: 自定义的底部LoadingView
 */

public class LazyLoadListView extends ListView implements OnScrollListener {

    private OnScrollListener scrollListener;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    /**
     * Hint string resource ids; a value of -1 makes the footer show empty text instead.
     */
    private int loadingHint = R.string.lazy_refreshing;
    private int errorHint = R.string.lazy_refresh_fail;
    private int completeHint = R.string.lazy_refresh_complete;
    // 是否滑动至底部
    private boolean isEnd = false;

    /**
     * Read by onScroll and updateFooterStates for lazyEnable, isComplete and isLoadOver; it is
     * only set through setAdapter(LazyLoadListAdapter), so an adapter set through the inherited
     * ListAdapter overload leaves it null and onScroll returns before any footer logic.
     */
    private LazyLoadListAdapter<?> adapter;

    // footer states
    private static final int FOOTER_STATE_LOADING = 0;
    private static final int FOOTER_STATE_COMPLETE = 1;
    private static final int FOOTER_STATE_ERROR = 2;
    private static final int FOOTER_STATE_HIDE = 3;
    /**
     * Last applied footer state; updateFooterStates returns early when asked for this same state.
     * It starts at 0, the same value as FOOTER_STATE_LOADING, so a request for that state before
     * any other transition is ignored.
     */
    private int footerState;

    private OnLazyLoadListener lazyLoadListener;

    public LazyLoadListView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public LazyLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public LazyLoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public LazyLoadListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setLoadingHint(int resId) {
        this.loadingHint = resId;
    }

    public void setCompleteHint(int resId) {
        this.completeHint = resId;
    }

    public void setErrorHint(int resId) {
        this.errorHint = resId;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflated without a parent and added hidden in the constructor, before any adapter is
        // set, so it takes the last row of the list but shows nothing until a state makes it
        // visible.
        footerView = inflate(context, R.layout.load_list_footer, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.load_list_foot_progressbar);
        footerText = (TextView) footerView.findViewById(R.id.load_list_foot_title);
        footerView.setVisibility(GONE);
        addFooterView(footerView);
        // Calls super so the override below, which only stores an external listener, does not
        // capture this registration; scroll events therefore always reach this class first.
        super.setOnScrollListener(this);
    }

    public void setAdapter(LazyLoadListAdapter<?> adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the listener to forward to instead of replacing this view's own scroll handling.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scroll) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scroll);
        }
    }

    public void hideFooter() {
        if (footerView != null) {
            updateFooterStates(FOOTER_STATE_HIDE);
        }
    }

    /**
     * Only the false case does anything, hiding the footer; true leaves the current state
     * unchanged.
     */
    public void setCanLazyLoadUI(boolean value) {
        if (!value) {
            updateFooterStates(FOOTER_STATE_HIDE);
        }
    }

    public void setOnLazyLoadListener(OnLazyLoadListener listener) {
        this.lazyLoadListener = listener;
    }

    /**
     * Success hides the footer so the next scroll to the bottom can re-enter the loading state and
     * fetch again; failure shows the error hint.
     */
    public void setLoadResultUI(boolean isLoadSuccess) {
        if (isLoadSuccess) //加载成功
            updateFooterStates(FOOTER_STATE_HIDE);
        else //加载失败
            updateFooterStates(FOOTER_STATE_ERROR);
    }

    public void setLoadResultCompleteUI() {
        updateFooterStates(FOOTER_STATE_COMPLETE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // judge scroll to end
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Index just past the last visible row; it equals totalItemCount, which includes the
        // footer, when the bottom is on screen. E.g. rows 15 to 19 visible out of 20 give 15 + 5 =
        // 20, so isLastItem is true.
        int realPosition = firstVisibleItem + visibleItemCount;
        boolean isLastItem = false;
        if (realPosition == totalItemCount) {
            isLastItem = true;
        }
        // 首项与末项同时可见时视为未滑动
        boolean isNotFirstItem = !(firstVisibleItem == 0 && isLastItem);
        // 显示或隐藏footer
        if (isNotFirstItem && isLastItem && !isEnd && adapter.lazyEnable) { // show
            // Loading fires only on reaching the bottom after scrolling, when the previous
            // callback was not already at the bottom and the adapter allows lazy loading; a list
            // short enough to show its first and last rows together never loads more.
            updateFooterStates(FOOTER_STATE_LOADING);

        } else if (adapter.isComplete) { // disable
            // Once the adapter reports completion the footer shows the end-of-data hint whenever
            // the loading branch is not taken.
            updateFooterStates(FOOTER_STATE_COMPLETE);

        } else if (!isEnd) {
            // Hides the footer only when the previous callback was not at the bottom, so a loading
            // or error footer stays while the user remains there.
            updateFooterStates(FOOTER_STATE_HIDE);
        }
        // Remembered for the next callback, so staying at the bottom across many onScroll calls
        // triggers loading only once.
        isEnd = isLastItem;
    }

    private void updateFooterStates(int state) {
        // onScroll calls this on every scroll callback; skipping a repeated state keeps doLazyLoad
        // from firing again while the footer is already loading.
        if (footerState == state || footerView == null) {
            return;
        }

        footerState = state;
        switch (state) {
            case FOOTER_STATE_LOADING: //加载中..
                footerView.setVisibility(VISIBLE);
                footerProgress.setVisibility(VISIBLE);
                if (loadingHint != -1) {
                    footerText.setText(loadingHint);
                } else {
                    footerText.setText("");
                }

                // Fetching is tied to entering this state; it is skipped when no listener is set
                // or the adapter has set isLoadOver.
                if (lazyLoadListener != null && !adapter.isLoadOver) { //没有加载完,去刷新加载
                    lazyLoadListener.doLazyLoad();
                }
                break;

            case FOOTER_STATE_COMPLETE: //加载完成
                footerView.setVisibility(VISIBLE);
                footerProgress.setVisibility(GONE);
                if (completeHint != -1) {
                    footerText.setText(completeHint);
                } else {
                    footerText.setText("");
                }

                break;

            case FOOTER_STATE_ERROR:
                // Footer visibility is not touched here, so the error text appears in the footer
                // row only if an earlier state had made it visible.
                footerProgress.setVisibility(GONE);
                if (errorHint != -1) {
                    footerText.setText(errorHint);
                } else {
                    footerText.setText("");
                }
                break;

            case FOOTER_STATE_HIDE:
                footerView.setVisibility(GONE);
                break;

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * 滑动至底部时触发加载下一页
     */
    public interface OnLazyLoadListener {

        /**
         * Invoked from onScroll, on the thread delivering scroll events, each time the footer
         * enters the loading state with isLoadOver unset.
         */
        void doLazyLoad();

    }

}
