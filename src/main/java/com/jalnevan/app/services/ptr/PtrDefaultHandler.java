/*
 * Base PtrHandler that allows a pull only when the content is scrolled to its top. Subclasses
 * still supply onRefreshBegin.
 */
package com.jalnevan.app.services.ptr;

import android.view.View;
import android.widget.AbsListView;

/**
 * 默认的下拉判断:内容已滚动到顶部时才能下拉
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /** 内容是否还能向上滚动 */
    public static boolean canChildScrollUp(View view) {
        // For list views, the content can still scroll up if any child exists and either the first
        // visible item is past index 0 or the first child's top sits above the top padding. An
        // empty list counts as at the top.
        if (view instanceof AbsListView) {
            AbsListView listView = (AbsListView) view;
            return listView.getChildCount() > 0 && (listView.getFirstVisiblePosition() > 0
                    || listView.getChildAt(0).getTop() < listView.getPaddingTop());
        }
        // Any other view asks the platform whether it can scroll toward the top, where -1 means
        // upward.
        return view.canScrollVertically(-1);
    }

    /** 内容是否可以被下拉 */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // A missing content view never allows a pull.
        return content != null && !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
