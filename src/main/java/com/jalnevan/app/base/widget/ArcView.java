/*
 * Fills a downward-bulging shape from the view's top edge with a quadratic curve. The fill color
 * is read once from android:color at construction.
 */
package com.jalnevan.app.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标题栏下方的圆弧:从顶部垂下的弧形,中间最低点为 View 的高度。
 * 颜色取 android:color,默认白色
 */
public class ArcView extends View {
    /**
     * Paint and path are kept as fields so onDraw does not allocate on each frame; the path is
     * reset before each redraw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the returned array refers to android.R.attr.color; the array is recycled
        // right after it is read.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        paint.setColor(array.getColor(0, Color.WHITE));
        array.recycle();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        path.reset();
        path.moveTo(0, 0);
        // At its midpoint a quadratic curve lies halfway between the end height and the control
        // point, so a control at height*2 puts the lowest point exactly at height. For example,
        // height 40 gives control y 80 and bottom y 40.
        path.quadTo(width / 2f, height * 2f, width, 0);
        // Closing adds the straight top edge back to (0,0), which seals the region for FILL.
        path.close();
        canvas.drawPath(path, paint);
    }
}
