/*
 * Shows one dot per page of a bound ViewPager and highlights the dot of the current page. Binding
 * registers a page listener that restyles the dots on each selection and an adapter observer that
 * rebuilds them when the data changes. Both are single field instances, so they can be removed and
 * added again without doubling.
 */
package com.jalnevan.app.home.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnevan.app.home.R;

/**
 * ViewPager的圆点指示器:每页一个圆点,当前页高亮
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;
    /**
     * Rebuilds every dot on notifyDataSetChanged, so the dot count follows the adapter.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            createIndicators();
        }
    };
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectIndicator(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** 绑定ViewPager */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from the old pager so it stops driving these dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        // Removing before adding prevents a second registration when the same pager is bound
        // again.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The adapter must be set on the pager before this call. With none, no observer is
        // registered and no dots appear until the next bind.
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            try {
                // Unregistering first keeps a repeated bind to the same adapter from adding the
                // observer twice.
                adapter.unregisterDataSetObserver(dataSetObserver);
            } catch (IllegalStateException ignored) {
                //尚未注册
            }
            adapter.registerDataSetObserver(dataSetObserver);
        }
        createIndicators();
    }

    private void createIndicators() {
        removeAllViews();
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        // 4dp on each side, so adjacent dots are 8dp apart; at density 2.0 that is 8px per side.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(point, params);
        }
        // Highlights the pager's current item so the dots match after a rebuild.
        selectIndicator(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    private void selectIndicator(int position) {
        // A position outside the dot range leaves every dot unselected.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? R.mipmap.ic_select_circle : R.mipmap.ic_un_select_circle);
        }
    }
}
