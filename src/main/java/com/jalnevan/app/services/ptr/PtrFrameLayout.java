/*
 * Pull-to-refresh layout that holds one header and one content view and moves both vertically by
 * the same offset. dispatchTouchEvent feeds finger moves into PtrIndicator. movePos and updatePos
 * turn them into a position, change the status and notify every PtrUIHandler. On release,
 * onRelease either starts a refresh through PtrHandler or lets ScrollChecker animate the header
 * back. The status runs INIT, PREPARE, LOADING, COMPLETE and back to INIT. Only refreshComplete
 * leaves LOADING, and only tryToNotifyReset returns to INIT, and only at the start position.
 */
package com.jalnevan.app.services.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jalnevan.app.services.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器:包含一个头部和一个内容View,下拉内容超过刷新距离后松手,交给PtrHandler刷新
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Time in milliseconds to settle back to the header-height position while loading, after the
     * user pulls further.
     */
    private static final int DURATION_TO_CLOSE = 200;
    /**
     * Time in milliseconds to return to the start, or to open the header in autoRefresh.
     */
    private static final int DURATION_TO_CLOSE_HEADER = 500;
    /**
     * Delay in milliseconds between animation steps posted by ScrollChecker.
     */
    private static final int FRAME_DELAY = 10;

    private byte mStatus = PTR_STATUS_INIT;
    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private final ScrollChecker mScrollChecker;
    private final int mTouchSlop;

    private boolean mDisableWhenHorizontalMove = false;
    private boolean mPreventForHorizontal = false;
    private boolean mDirectionDecided = false;
    /**
     * Set only while the indicator is at the start position, so a child cannot stop an already
     * started pull. It is cleared on each down, up and cancel.
     */
    private boolean mDisallowIntercept = false; //子View请求不拦截时只透传事件
    /**
     * Ensures a single synthesized cancel per gesture. sendDownEvent clears it so a later pull can
     * cancel the children again.
     */
    private boolean mHasSendCancelEvent = false;
    private float mDownX, mDownY;
    /**
     * A private copy of the latest move event. It is recycled before being replaced and is the
     * source of the synthesized cancel and down events.
     */
    private MotionEvent mLastMoveEvent;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScrollChecker = new ScrollChecker(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 设置下拉头部 */
    public void setHeaderView(View header) {
        // A previous, different header is removed first so only one header child exists. The new
        // header is then always added.
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        // Headers without layout params get full width and wrap-content height, which onMeasure
        // uses to learn the header height.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        addView(header);
    }

    /** 刷新回调 */
    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /** 添加UI状态回调 */
    public void addPtrUIHandler(PtrUIHandler handler) {
        // Null and duplicate handlers are ignored, so each handler is notified once per event.
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    /** 横向滑动时不触发下拉 */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        // The content is chosen once. It is the first child that is not the header, whether found
        // after inflation or at the first measure.
        if (mContent != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                mContent = child;
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findContent();
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            // The header's measured height sets the indicator's refresh and keep-while-loading
            // thresholds.
            mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both children are placed by the current pull offset, so a relayout during a pull or a
        // refresh keeps them where updatePos moved them.
        int offset = mPtrIndicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            // The header sits just above the content. At offset 0 it lies entirely off the top. At
            // offset equal to its height it is fully visible.
            int headerTop = top + offset - mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, headerTop, left + mHeaderView.getMeasuredWidth(), headerTop + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            mContent.layout(left, top + offset, left + mContent.getMeasuredWidth(), top + offset + mContent.getMeasuredHeight());
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A request to allow intercepting is always recorded. A request to disallow it counts only
        // before the header has moved.
        if (!disallowIntercept || mPtrIndicator.isInStartPosition()) {
            mDisallowIntercept = disallowIntercept;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Without a content view, a header, or while disabled, touches go straight to the children
        // with no pull handling.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            // Each gesture starts fresh: the flags are reset, any running animation is stopped so
            // the finger takes over, and the press position is recorded.
            case MotionEvent.ACTION_DOWN:
                mDisallowIntercept = false;
                mHasSendCancelEvent = false;
                mPreventForHorizontal = false;
                mDirectionDecided = false;
                mDownX = e.getX();
                mDownY = e.getY();
                mScrollChecker.abort();
                mPtrIndicator.onPressDown(e.getX(), e.getY());
                super.dispatchTouchEvent(e);
                // The down is still delivered to the children. Returning true keeps this layout
                // receiving the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mLastMoveEvent != null) {
                    mLastMoveEvent.recycle();
                }
                mLastMoveEvent = MotionEvent.obtain(e);
                mPtrIndicator.onMove(e.getX(), e.getY());
                if (mDisallowIntercept || mPreventForHorizontal) {
                    return super.dispatchTouchEvent(e);
                }
                // The direction is decided once per gesture and only from the start position.
                // Moves inside the touch slop go to the children until it is exceeded.
                if (!mDirectionDecided && mPtrIndicator.isInStartPosition()) {
                    float dx = Math.abs(e.getX() - mDownX);
                    float dy = Math.abs(e.getY() - mDownY);
                    if (dx < mTouchSlop && dy < mTouchSlop) {
                        return super.dispatchTouchEvent(e);
                    }
                    mDirectionDecided = true;
                    // A mostly horizontal first move, with the option enabled, hands the whole
                    // gesture to the children.
                    if (mDisableWhenHorizontalMove && dx > dy) {
                        mPreventForHorizontal = true;
                        return super.dispatchTouchEvent(e);
                    }
                }
                float offsetY = mPtrIndicator.getOffsetY();
                boolean moveDown = offsetY > 0;
                // A downward move from the start is handed to the children when no handler exists
                // or the handler says the content cannot be pulled, for example when a list is not
                // at its top.
                if (moveDown && (mPtrHandler == null || (mPtrIndicator.isInStartPosition()
                        && !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)))) {
                    return super.dispatchTouchEvent(e);
                }
                // Downward moves, and upward moves while the header is out, drive the header. An
                // upward move at the start scrolls the content instead.
                if (moveDown || mPtrIndicator.hasLeftStartPosition()) {
                    movePos(offsetY);
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDisallowIntercept = false;
                mPtrIndicator.onRelease();
                // With the header out, release either starts a refresh or animates back. If the
                // position changed since the press, the children get a cancel so they do not treat
                // the gesture as a tap.
                if (mPtrIndicator.hasLeftStartPosition()) {
                    onRelease();
                    if (mPtrIndicator.hasMovedAfterPressedDown()) {
                        sendCancelEvent();
                        return true;
                    }
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void movePos(float deltaY) {
        // Upward moves at the start are ignored, and targets above the start are clamped. For
        // example, position 30 with delta -50 gives -20, which becomes 0.
        if (deltaY < 0 && mPtrIndicator.isInStartPosition()) {
            return;
        }
        int to = mPtrIndicator.getCurrentPosY() + (int) deltaY;
        if (mPtrIndicator.willOverTop(to)) {
            to = PtrIndicator.POS_START;
        }
        updatePos(to);
    }

    private void updatePos(int to) {
        int change = to - mPtrIndicator.getCurrentPosY();
        // A zero change returns early, so no status change, view movement or UI callback happens.
        if (change == 0) {
            return;
        }
        mPtrIndicator.setCurrentPos(to);
        boolean isUnderTouch = mPtrIndicator.isUnderTouch();
        //离开起点:准备刷新,并取消子View的触摸
        if (mPtrIndicator.hasJustLeftStartPosition()) {
            if (mStatus == PTR_STATUS_INIT) {
                mStatus = PTR_STATUS_PREPARE;
                for (PtrUIHandler handler : mUIHandlers) {
                    handler.onUIRefreshPrepare(this);
                }
            }
            if (isUnderTouch) {
                sendCancelEvent();
            }
        }
        //回到起点:重置,并把触摸还给子View
        if (mPtrIndicator.hasJustBackToStartPosition()) {
            tryToNotifyReset();
            if (isUnderTouch) {
                sendDownEvent();
            }
        }
        // The views are moved by the difference rather than laid out again. onLayout uses the same
        // current position, so both methods agree.
        mHeaderView.offsetTopAndBottom(change);
        mContent.offsetTopAndBottom(change);
        invalidate();
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIPositionChange(this, isUnderTouch, mStatus, mPtrIndicator);
        }
    }

    private void onRelease() {
        // A refresh starts only from PREPARE with the pull at or past the threshold. With a 100px
        // header and ratio 1.2, that means at least 120px.
        if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isOverOffsetToRefresh()) {
            performRefresh();
        }
        // While loading, a pull beyond the header height settles back to the header height. A
        // smaller pull stays where it was released. In every other status the header returns to
        // the start.
        if (mStatus == PTR_STATUS_LOADING) {
            if (mPtrIndicator.isOverOffsetToKeepHeaderWhileLoading()) {
                mScrollChecker.tryToScrollTo(mPtrIndicator.getOffsetToKeepHeaderWhileLoading(), DURATION_TO_CLOSE);
            }
        } else {
            mScrollChecker.tryToScrollTo(PtrIndicator.POS_START, DURATION_TO_CLOSE_HEADER);
        }
    }

    private void performRefresh() {
        // The UI handlers are told before the PtrHandler, so the header already shows "refreshing"
        // when the load starts.
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void tryToNotifyReset() {
        // LOADING is never reset here, so the header cannot return to INIT until refreshComplete
        // has run.
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && mPtrIndicator.isInStartPosition()) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    /** 刷新完成,收起头部 */
    public void refreshComplete() {
        // Calls outside LOADING are ignored, which makes repeated completion calls harmless.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // While the finger is still down, the header stays put. onRelease later sees COMPLETE
        // rather than LOADING and animates back to the start.
        if (mPtrIndicator.isUnderTouch()) {
            return; //松手后再回弹
        }
        if (mPtrIndicator.isInStartPosition()) {
            tryToNotifyReset();
        } else {
            mScrollChecker.tryToScrollTo(PtrIndicator.POS_START, DURATION_TO_CLOSE_HEADER);
        }
    }

    /** 不需要下拉,直接展开头部并开始刷新 */
    public void autoRefresh() {
        // Only an idle layout can start an automatic refresh. A pull or refresh already in
        // progress is left alone.
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        performRefresh();
        // If the handler finished synchronously inside onRefreshBegin, the status is no longer
        // LOADING and the header is not opened.
        if (mStatus == PTR_STATUS_LOADING) {
            mScrollChecker.tryToScrollTo(mPtrIndicator.getOffsetToKeepHeaderWhileLoading(), DURATION_TO_CLOSE_HEADER);
        }
    }

    private void sendCancelEvent() {
        // Nothing is sent without a recorded move or after a cancel was already sent in this
        // gesture.
        if (mHasSendCancelEvent || mLastMoveEvent == null) {
            return;
        }
        mHasSendCancelEvent = true;
        MotionEvent last = mLastMoveEvent;
        // The cancel reuses the last move's coordinates and down time. Its event time is pushed
        // past the long-press timeout.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        // The event goes through super.dispatchTouchEvent, so it reaches the children without
        // passing through this class's own touch handling.
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    private void sendDownEvent() {
        if (mLastMoveEvent == null) {
            return;
        }
        mHasSendCancelEvent = false;
        MotionEvent last = mLastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(),
                MotionEvent.ACTION_DOWN, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation so no posted step runs against a detached view.
        mScrollChecker.abort();
    }

    /** 头部回弹动画 */
    private class ScrollChecker implements Runnable {
        private final Scroller mScroller;
        private boolean mRunning = false;

        ScrollChecker(Context context) {
            mScroller = new Scroller(context);
        }

        @Override
        public void run() {
            // This is read before the position is applied, so the last frame is still drawn before
            // the animation finishes.
            boolean finish = !mScroller.computeScrollOffset() || mScroller.isFinished();
            // The scroller's value is clamped so an animation can never place the header above the
            // start.
            updatePos(Math.max(mScroller.getCurrY(), PtrIndicator.POS_START));
            if (finish) {
                mRunning = false;
                // At the end, the position snaps to the exact target and a possible reset to INIT
                // is checked.
                if (mPtrIndicator.getCurrentPosY() != mScroller.getFinalY()) {
                    updatePos(mScroller.getFinalY());
                }
                tryToNotifyReset();
            } else {
                postDelayed(this, FRAME_DELAY);
            }
        }

        void abort() {
            if (mRunning) {
                mScroller.forceFinished(true);
                removeCallbacks(this);
                mRunning = false;
            }
        }

        void tryToScrollTo(int to, int duration) {
            int from = mPtrIndicator.getCurrentPosY();
            // Any running animation is cancelled first. If the header is already at the target,
            // only the reset check runs. This is the case when refreshComplete is called at the
            // start position.
            abort();
            if (from == to) {
                tryToNotifyReset();
                return;
            }
            mScroller.startScroll(0, from, 0, to - from, duration);
            mRunning = true;
            postDelayed(this, FRAME_DELAY);
        }
    }
}
