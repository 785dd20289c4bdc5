/*
 * Pull-to-refresh container that builds its own classic header instead of reading one from XML.
 * The header is a centred row with a progress spinner and a status label. It is registered both as
 * the header view and as a UI handler, so PtrFrameLayout's state changes drive its text and
 * spinner directly.
 */
package com.jalnevan.app.services.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ptr.indicator.PtrIndicator;

/**
 * 带经典头部(进度圈 + 状态文字)的下拉刷新容器
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // One object plays both roles. setHeaderView adds it to the layout, and addPtrUIHandler
        // makes it receive prepare, begin, complete, reset and position callbacks.
        ClassicHeader header = new ClassicHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    /** 经典头部 */
    private static class ClassicHeader extends LinearLayout implements PtrUIHandler {
        private final ProgressBar progressBar;
        private final TextView title;

        ClassicHeader(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            // Sizes are given in dp and converted by screen density. At density 2, the 15dp
            // padding becomes 30px and the 20dp spinner becomes 40px.
            int padding = (int) (15 * density);
            setPadding(0, padding, 0, padding);
            progressBar = new ProgressBar(context);
            int size = (int) (20 * density);
            addView(progressBar, new LayoutParams(size, size));
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            title.setTextColor(0xff9b9b9b);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (8 * density);
            addView(title, params);
            // Applied once at construction so the header starts hidden-spinner and "pull down"
            // before any callback arrives. The frame argument is unused, so null is passed.
            onUIReset(null);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            progressBar.setVisibility(GONE);
            title.setText(R.string.cube_ptr_pull_down);
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            progressBar.setVisibility(GONE);
            title.setText(R.string.cube_ptr_pull_down);
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            progressBar.setVisibility(VISIBLE);
            title.setText(R.string.cube_ptr_refreshing);
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            progressBar.setVisibility(GONE);
            title.setText(R.string.cube_ptr_refresh_complete);
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            // The label switches only while the finger is down in the prepare state. After
            // release, begin or complete set the text instead.
            if (status == PtrFrameLayout.PTR_STATUS_PREPARE && isUnderTouch) {
                title.setText(ptrIndicator.isOverOffsetToRefresh() ? R.string.cube_ptr_release_to_refresh : R.string.cube_ptr_pull_down);
            }
        }
    }
}
