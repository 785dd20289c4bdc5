/*
 * Keeps horizontal swipes inside the pager instead of letting a scrolling parent take them, and
 * sets its own height to the tallest child page. The parent must be passed with setParent; without
 * it the touch handling does nothing extra.
 */
package com.jalnevan.app.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 首页商品轮播:横向滑动时不触发下拉刷新,高度取最高的页面
 */
public class ProductViewPager extends ViewPager {

    private float x;
    private float y;

    private ViewParent parent;

    public ProductViewPager(Context context) {
        this(context, null);
    }

    public ProductViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the reference for every move in this gesture.
                x = ev.getX();
                y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // More horizontal than vertical motion claims the gesture: down at (100,50) and a
                // move to (140,60) give 40 > 10. The claim lasts until up or cancel.
                if (Math.abs(x - ev.getX()) > Math.abs(y - ev.getY())) {
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases the claim so the parent can intercept the next gesture.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each child report its full height, so children 180px and 220px tall
            // give 220. Only pages currently attached as children count.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The pager is measured again with that exact height so it takes that height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
