/*
 * Tracks the geometry of a pull-to-refresh gesture for PtrFrameLayout. It records each finger move
 * as a vertical delta reduced by resistance. It holds the current and previous header positions
 * and the position at press time. It derives thresholds from the header height. The layout feeds
 * it onPressDown, onMove and onRelease and sets positions through setCurrentPos, then asks the
 * boolean queries to decide status changes.
 */
package com.jalnevan.app.services.ptr.indicator;

import android.graphics.PointF;

/**
 * 下拉刷新的位置指示器:记录手指偏移和头部(内容)的当前位置
 */
public class PtrIndicator {

    /**
     * Position 0 means the header is fully hidden. Positive values are the distance pulled down in
     * pixels.
     */
    public static final int POS_START = 0;

    private final PointF mPtLastMove = new PointF();
    private float mOffsetX;
    private float mOffsetY;
    private int mCurrentPos = 0;
    private int mLastPos = 0;
    private int mHeaderHeight;
    private int mPressedPos = 0;
    /**
     * The refresh threshold as a multiple of the header height. A 100px header with ratio 1.2
     * needs a pull of 120px.
     */
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    /**
     * Divides vertical finger movement. A 34px finger move becomes a 20px header move.
     */
    private float mResistance = 1.7f;
    private boolean mIsUnderTouch = false;

    /** 按下 */
    public void onPressDown(float x, float y) {
        mIsUnderTouch = true;
        // The position at press is kept so hasMovedAfterPressedDown can tell a real pull from a
        // tap.
        mPressedPos = mCurrentPos;
        mPtLastMove.set(x, y);
    }

    /** 移动:记录本次偏移(纵向按阻力缩小) */
    public void onMove(float x, float y) {
        // The offsets are deltas since the previous event, not since the down, and only the
        // vertical one is divided by resistance.
        mOffsetX = x - mPtLastMove.x;
        mOffsetY = (y - mPtLastMove.y) / mResistance;
        mPtLastMove.set(x, y);
    }

    /** 松开 */
    public void onRelease() {
        mIsUnderTouch = false;
    }

    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public float getResistance() {
        return mResistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public float getRatioOfHeaderToHeightRefresh() {
        return mRatioOfHeaderHeightToRefresh;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    /** 松开后触发刷新所需的下拉距离 */
    public int getOffsetToRefresh() {
        // The product is truncated to int. A 95px header with ratio 1.2 gives 114 rather than
        // 114.0.
        return (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }

    /** 刷新时保持头部可见的位置 */
    public int getOffsetToKeepHeaderWhileLoading() {
        return mHeaderHeight;
    }

    public void setCurrentPos(int current) {
        // The previous position is kept so the "just left" and "just back" checks can detect a
        // crossing of 0 in one update.
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public boolean isInStartPosition() {
        return mCurrentPos == POS_START;
    }

    public boolean hasLeftStartPosition() {
        return mCurrentPos > POS_START;
    }

    public boolean hasJustLeftStartPosition() {
        // True only on the single update that moves the position from 0 to a positive value.
        return mLastPos == POS_START && hasLeftStartPosition();
    }

    public boolean hasJustBackToStartPosition() {
        // True only on the single update that brings the position back to 0 from elsewhere.
        return mLastPos != POS_START && isInStartPosition();
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= getOffsetToRefresh();
    }

    public boolean isOverOffsetToKeepHeaderWhileLoading() {
        // The comparison is strict, so releasing exactly at the header height while loading causes
        // no settle animation.
        return mCurrentPos > getOffsetToKeepHeaderWhileLoading();
    }

    public boolean hasMovedAfterPressedDown() {
        return mCurrentPos != mPressedPos;
    }

    public boolean willOverTop(int to) {
        return to < POS_START;
    }

    /** 当前下拉距离占头部高度的比例 */
    public float getCurrentPercent() {
        // A header height of 0 returns 0 instead of dividing by zero. Position 60 with a 100px
        // header gives 0.6.
        return mHeaderHeight == 0 ? 0 : mCurrentPos * 1f / mHeaderHeight;
    }
}
