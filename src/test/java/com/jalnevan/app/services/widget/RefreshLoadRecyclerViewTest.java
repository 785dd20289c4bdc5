/*
 * Tests paging and pull-to-refresh of RefreshLoadRecyclerView holding a NotesAdapter in a bare
 * AppCompatActivity, with no backend. The listener only records each request as flag:page, and the
 * tests answer with fillData themselves. A page size of 3 makes three notes a full page and fewer
 * the last one. The recorded strings show flag 1 for the first load and for paging, and flag 2 for
 * a pull.
 */
package com.jalnevan.app.services.widget;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;

import com.jalnevan.app.api.vo.UserNoteVo;
import com.jalnevan.app.services.ptr.PtrFrameLayout;
import com.jalnevan.app.services.ui.adapter.NotesAdapter;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshLoadRecyclerViewTest {

    private RefreshLoadRecyclerView view;
    private NotesAdapter adapter;
    /** 每次请求的 "flag:page" */
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        view = new RefreshLoadRecyclerView(activity);
        activity.setContentView(view);
        view.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NotesAdapter(activity, view, 0);
        adapter.setPageSize(3);
        // The footer row stays in the adapter, so the item counts below are the notes plus one.
        adapter.isHideFootView(false);
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(int flag, int page, int pageSize) {
                requests.add(flag + ":" + page);
            }
        });
        view.setAdapter(adapter);
    }

    private static List<UserNoteVo> notes(int count) {
        List<UserNoteVo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(new UserNoteVo());
        return list;
    }

    /** 滚到列表底部 */
    private void scrollToEnd() {
        LoadMoreRecyclerView list = view.getRefreshLoadRecyclerView();
        // The last position is the footer. The scroll takes effect only at layout, so the main
        // looper is idled before and after measure and layout to run whatever the scroll and the
        // layout post.
        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageUntilAShortPage() {
        adapter.resetAndLoad();
        assertEquals("[1:1]", requests.toString());

        // A full page of 3 lets the scroll to the end ask for page 2.
        adapter.fillData(RefreshLoadMoreRecyclerAdapter.LAZY, notes(3));
        scrollToEnd();
        assertEquals("[1:1, 1:2]", requests.toString());

        // This one note is fewer than the page size, so no page 3 is asked for, and 3 + 1 notes
        // plus the footer give 5 items.
        adapter.fillData(RefreshLoadMoreRecyclerAdapter.LAZY, notes(1));
        scrollToEnd();
        assertEquals("no page after a short one", "[1:1, 1:2]", requests.toString());
        assertEquals(4 + 1, adapter.getItemCount());
    }

    @Test
    public void pullingDownHandsTheRefreshToTheAdapterAndCompletes() {
        adapter.resetAndLoad();
        adapter.fillData(RefreshLoadMoreRecyclerAdapter.LAZY, notes(3));
        view.measure(480, 800);
        view.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the initial 1:1 so that only the pull's request is checked.
        requests.clear();

        PtrFrameLayout ptr = view.getPtrClassicFrameLayout();
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Thirteen moves from y 120 to 600 in 40-pixel steps drag 500 pixels down from the press,
        // far enough to start a refresh.
        for (int y = 120; y <= 600; y += 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2:1]", requests.toString());

        // A PULL fill ends the refresh and replaces the three notes, giving 2 notes plus the
        // footer rather than 3 + 2 + 1.
        adapter.fillData(RefreshLoadMoreRecyclerAdapter.PULL, notes(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ptr.isRefreshing());
        assertEquals("a refresh replaces the list", 2 + 1, adapter.getItemCount());
    }
}
