/*
 * A RecyclerView that lets horizontal swipes reach it inside a parent that also intercepts
 * touches. Each move is compared with the down point, and when it is more horizontal than
 * vertical, the parent given to setParent is told not to intercept; a cancel allows interception
 * again.
 */
package com.jalnevan.app.services.ptr.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

public class CollideSlideRecyclerView extends RecyclerView {

    /**
     * Touch-down position in this view's coordinates, the reference for each later move.
     */
    private float x;
    private float y;
    /**
     * Start minus current position, so a positive dx means the finger moved left.
     */
    private float dx;
    private float dy;

    /**
     * Null until setParent is called; the null checks make the parent calls optional.
     */
    private ViewParent parent;

    public CollideSlideRecyclerView(Context context) {
        this(context, null);
    }

    public CollideSlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollideSlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Record start values on ACTION_DOWN
                x = ev.getX();
                y = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Decide whether to recognize the gesture
                dx = x - ev.getX();
                dy = y - ev.getY();
                // Example: a down at (100,50) and a move to (60,45) give dx=40 and dy=5, so the
                // gesture counts as horizontal.
                if (Math.abs(dx) > Math.abs(dy)) {
                    // Recognize the gesture by disabling parent recognition
                    if(parent!=null) parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                dx = 0; // Reset values
                dy = 0;
                // Enable the parent
                if(parent!=null) parent.requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        // Every event still reaches RecyclerView's own handling, whatever the parent was told.
        return super.dispatchTouchEvent(ev);
    }

}
