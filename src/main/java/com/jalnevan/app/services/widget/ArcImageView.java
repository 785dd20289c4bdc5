/*
 * Draws the image and then paints a filled curved band over its bottom edge. The band's colour
 * comes from the arcImageView styleable and defaults to white. The band is rebuilt on each draw
 * from the measured size, and isHiddenArc switches it off and redraws.
 */
package com.jalnevan.app.services.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jalnevan.app.services.R;

/**
 * @Descrip: 自定义下圆弧的ImageView
 */
public class ArcImageView extends AppCompatImageView {
    /**
     * Offset in pixels from the bottom at which the curve starts and ends, taken from the h30
     * dimension.
     */
    private int arcHeight;
    private Path mPath;
    private Paint mPaint;
    private int arcColor;
    private boolean isHiddenArc = false; //隐藏下圆弧

    public ArcImageView(Context context) {
        this(context, null);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.arcImageView, 0, 0);
        arcColor = array.getColor(R.styleable.arcImageView_arcColor, Color.WHITE);
        array.recycle();
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPath = new Path();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(arcColor);
        arcHeight = getResources().getDimensionPixelOffset(com.jalnevan.app.base.R.dimen.h30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!isHiddenArc){
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int touchx = width / 2;
            mPath.reset();
            mPath.moveTo(0, height - arcHeight);
            // The control point lies arcHeight + 10 below the bottom edge. For example, with
            // height 300 and arcHeight 30, the curve starts at y 270, the control point is at y
            // 340, and the curve's middle reaches y 305, just past the bottom.
            mPath.quadTo(touchx, height + arcHeight + 10, width, height - arcHeight);
            // Closing the path along the bottom edge fills the area between the curve and the
            // bottom with arcColor.
            mPath.lineTo(width, height);
            mPath.lineTo(0, height);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }

    public void isHiddenArc(boolean isHiddenArc) {
        this.isHiddenArc = isHiddenArc;
        invalidate();
    }
}
