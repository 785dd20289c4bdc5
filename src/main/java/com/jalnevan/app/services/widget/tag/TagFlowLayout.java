/*
 * Fills a flow layout with one view per adapter item, in order, and sends clicks on those views to
 * a single listener. Each click reports the view, its index and this layout. The listener is read
 * at click time, so it can be set before or after setAdapter.
 */
package com.jalnevan.app.services.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 由TagAdapter填充、可点击的流式标签布局
 */
public class TagFlowLayout extends FlowLayout {

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 设置数据,重建全部标签 */
    public void setAdapter(TagAdapter<?> adapter) {
        // Old tags are cleared first, so a second call replaces them instead of appending, and a
        // null adapter leaves the layout empty.
        removeAllViews();
        if (adapter != null) {
            addTags(adapter);
        }
    }

    /**
     * The type parameter ties getItem's result to getView's parameter, which the wildcard in
     * setAdapter cannot do.
     */
    private <T> void addTags(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            addView(tagView);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /** 标签点击回调 */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
