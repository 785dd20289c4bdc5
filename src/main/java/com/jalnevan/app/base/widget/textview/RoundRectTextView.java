/*
 * Draws a rounded pill or circle behind centered text, with the fill color from android:color. The
 * view squares itself when its text is narrower than it is tall.
 */
package com.jalnevan.app.base.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆角矩形背景的数字角标,背景色取 android:color,默认 #e83823
 */
public class RoundRectTextView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundRectTextView(Context context) {
        this(context, null);
    }

    public RoundRectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        paint.setColor(array.getColor(0, 0xFFE83823));
        array.recycle();
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text is measured first, and the square is applied only when the width is not fixed
        // by the parent. One digit measured at 30x40 becomes 40x40, a circle; 60x40 stays a pill.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽度不小于高度,一位数时为圆形
        if (getMeasuredWidth() < getMeasuredHeight()
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the shorter side turns the short ends into full semicircles; for 60x40
        // the radius is 20.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The background is drawn before super.onDraw, so the text paints on top of it.
        super.onDraw(canvas);
    }
}
