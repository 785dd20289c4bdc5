/*
 * Shows a paging banner made of a ViewPager and a row of indicator dots stacked in a
 * RelativeLayout, with optional endless looping and timed auto-advance. setPages supplies the data
 * list and a holder creator whose holders build each page. When looping, the adapter reports
 * LOOP_MULTIPLE times the data size and the pager starts near the middle; getRealPosition maps any
 * pager index back to a data index for the dots and click callbacks. turningTask reposts itself
 * while auto-turning is on, and touch, attach and detach events pause or resume it.
 */
package com.jalnevan.app.services.widget.viewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnevan.app.services.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图:可无限循环、自动翻页,底部显示页面指示点
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** 指示点的对齐方式 */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** 循环时页数放大的倍数 */
    private static final int LOOP_MULTIPLE = 300;

    private final ViewPager viewPager;
    private final LinearLayout pointContainer;
    private final BannerPagerAdapter pagerAdapter = new BannerPagerAdapter();
    private List<T> datas = new ArrayList<>();
    private BlissViewHolderCreator<? extends Holder<T>> holderCreator;
    private int[] pageIndicatorId;
    /**
     * Looping only takes effect with more than one item; see isLooping.
     */
    private boolean canLoop = true;
    private boolean canTurn = false; //是否开启了自动翻页
    /**
     * Delay in milliseconds between advances, used by turningTask's repost and by the restarts
     * after a touch or reattachment.
     */
    private long autoTurningTime;
    private OnItemClickListener onItemClickListener;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            // When auto-turning is off or fewer than two items remain, the task returns without
            // reposting. The chain then stays stopped until startTurning, a touch release or
            // reattachment posts it again.
            if (canTurn && datas.size() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Past the last adapter index the pager jumps to 0 without animation. Without
                // looping the count equals the data size, so a 3-item banner goes 0, 1, 2 and back
                // to 0.
                if (next >= pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(0, false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointContainer = new LinearLayout(context);
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = dp(10);
        addView(pointContainer, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dots follow the data index, not the raw pager index.
                updatePoints(getRealPosition(position));
            }
        });
    }

    /** 设置页面的创建者和数据 */
    public ConvenientBanner<T> setPages(BlissViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        // A null list becomes an empty one, so the size checks elsewhere never see null.
        this.datas = datas != null ? datas : new ArrayList<T>();
        // resetAdapter runs before buildPoints, so the new dots are marked against the new current
        // item.
        resetAdapter(0);
        buildPoints();
        return this;
    }

    /** 更换数据,沿用已设置的页面创建者(同一列表时不重置) */
    public void setDatas(List<T> datas) {
        // Only a different list instance triggers a reset; changing the same list in place does
        // not rebuild the pages.
        if (datas != this.datas) {
            setPages(holderCreator, datas);
        }
    }

    /** 设置指示点图片:[0]未选中,[1]选中 */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        this.pageIndicatorId = pageIndicatorId;
        buildPoints();
        return this;
    }

    /** 开始自动翻页 */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        // Removing any pending task first keeps repeated calls from queuing more than one.
        removeCallbacks(turningTask);
        this.autoTurningTime = autoTurningTime;
        canTurn = true;
        postDelayed(turningTask, autoTurningTime);
        return this;
    }

    /** 停止自动翻页 */
    public void stopTurning() {
        canTurn = false;
        removeCallbacks(turningTask);
    }

    /** 是否循环,设置页面前后都可调用 */
    public void setCanLoop(boolean canLoop) {
        if (this.canLoop == canLoop) {
            return;
        }
        // The data index is read before canLoop changes, because the adapter count, and with it
        // the meaning of a pager index, changes with the flag; resetAdapter then restores the same
        // page. Before setPages has set a creator, only the flag is stored.
        int real = getRealPosition(viewPager.getCurrentItem());
        this.canLoop = canLoop;
        if (holderCreator != null) {
            resetAdapter(real);
        }
    }

    /** 显示或隐藏指示点 */
    public void setPointViewVisible(boolean visible) {
        pointContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 指示点的水平对齐方式 */
    public void setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) pointContainer.getLayoutParams();
        // Each rule is either set or cleared with 0, so after any switch only one horizontal rule
        // applies to the dots.
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        pointContainer.setLayoutParams(params);
    }

    /** 指示点居中,距底部bottomMargin像素(下圆弧图片时抬高指示点) */
    public void setPageIndicatorAlign(int bottomMargin) {
        setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);
        LayoutParams params = (LayoutParams) pointContainer.getLayoutParams();
        params.bottomMargin = bottomMargin;
        pointContainer.setLayoutParams(params);
    }

    /** 点击回调,position为数据下标 */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void resetAdapter(int realPosition) {
        // Setting the adapter again makes the pager re-read getCount after the data or loop mode
        // has changed.
        viewPager.setAdapter(pagerAdapter);
        int item = realPosition;
        if (isLooping()) {
            int middle = pagerAdapter.getCount() / 2;
            // Example with 3 items: the count is 900 and middle is 450, so page 1 starts at index
            // 451, and 451 % 3 = 1. The count is a multiple of the size, so middle lands on a data
            // index of 0.
            item = middle - middle % datas.size() + realPosition;
        }
        viewPager.setCurrentItem(item, false);
        updatePoints(realPosition);
    }

    private boolean isLooping() {
        return canLoop && datas.size() > 1;
    }

    private int getRealPosition(int position) {
        // An empty list maps every position to 0, which avoids a modulo by zero.
        return datas.isEmpty() ? 0 : position % datas.size();
    }

    private void buildPoints() {
        pointContainer.removeAllViews();
        // Dots are only built when both indicator images are given.
        if (pageIndicatorId == null || pageIndicatorId.length < 2) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(dp(4), 0, dp(4), 0);
            pointContainer.addView(point);
        }
        updatePoints(getRealPosition(viewPager.getCurrentItem()));
    }

    private void updatePoints(int realPosition) {
        if (pageIndicatorId == null || pageIndicatorId.length < 2) {
            return;
        }
        // Image [1] marks the dot at the current data index, and image [0] marks all the others.
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            ((ImageView) pointContainer.getChildAt(i)).setImageResource(pageIndicatorId[i == realPosition ? 1 : 0]);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels by screen density and truncates the result; for example, 10 dp at
        // density 1.5 gives 15 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turningTask); //触摸时暂停翻页
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // After the finger lifts, auto-turning restarts with a full delay, but only if it was
            // on. The event is still passed on, so the pager can handle the swipe.
            if (canTurn) {
                removeCallbacks(turningTask);
                postDelayed(turningTask, autoTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (canTurn) {
            removeCallbacks(turningTask);
            postDelayed(turningTask, autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting while the view is detached; onAttachedToWindow restarts the task if
        // canTurn is still set.
        removeCallbacks(turningTask);
        super.onDetachedFromWindow();
    }

    /** 轮播页面的适配器 */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Looping multiplies the size by LOOP_MULTIPLE, so the user can swipe a long way in
            // either direction before reaching an end.
            return isLooping() ? datas.size() * LOOP_MULTIPLE : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a plain identity
            // comparison matches the view to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = getRealPosition(position);
            // A new holder and view are made for every page instantiated, so holderCreator must be
            // set before any page is shown.
            Holder<T> holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, datas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener gets the data index captured for this page; for example,
                        // pager index 451 with 3 items reports 1.
                        onItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
