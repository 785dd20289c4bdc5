/*
 * Image view that draws its content description as centered white text with a black shadow over
 * the area where the image is actually drawn. The text is sized to fit that area, up to a fixed
 * cap.
 */
package com.jalnevan.app.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 只靠图片示意的按钮:在图片之上居中写出它的文字(android:contentDescription),白字黑边,字号不超出图片
 */
public class WordImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float maxTextSize;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        //深色描边,浅色图片上也能看清
        paint.setShadowLayer(2 * getResources().getDisplayMetrics().density, 0, 0, Color.BLACK);
        // A 12 sp cap converted to pixels, so the text follows the user's font scale.
        maxTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        //文字放在图片实际画出的范围内;没有图片时用去掉内边距的 View
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Drawable bounds mapped through the image matrix give the image's rectangle inside
            // the content area, so the padding is added to reach view coordinates.
            bounds.set(drawable.getBounds());
            getImageMatrix().mapRect(bounds);
            bounds.offset(getPaddingLeft(), getPaddingTop());
        } else {
            bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
        // Size is the smallest of the cap, 90% of the width divided per character and 60% of the
        // height; for example, 100 px wide, 4 characters and 80 px tall gives min(cap, 22.5, 48).
        paint.setTextSize(Math.min(maxTextSize, Math.min(bounds.width() * 0.9f / word.length(), bounds.height() * 0.6f)));
        // Subtracting half of ascent plus descent shifts the baseline so the glyphs are centered
        // vertically on the rectangle.
        canvas.drawText(word.toString(), bounds.centerX(), bounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
