/*
 * Tests the home tab of MainActivity: the feed modules and selected goods with paging, the empty
 * view with retry after failed loads, and which detail screen each kind of feed item opens.
 * openHomeTab builds the activity and keeps its RefreshLoadRecyclerView, inner RecyclerView and
 * HomeProductAdapter in fields that the tests and shownTexts read. tearDown pauses, stops and
 * destroys that activity after each test. Waits poll the adapter's list size, and shownTexts lays
 * out the refresh view before collecting texts, so rows exist to read.
 */
package com.jalnevan.app.home.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.home.ui.adapter.HomeProductAdapter;
import com.jalnevan.app.home.widget.ProductViewPager;
import com.jalnevan.app.services.ptr.PtrFrameLayout;
import com.jalnevan.app.services.ui.activity.AstirDetailedActivity;
import com.jalnevan.app.services.ui.activity.ContentDetailedActivity;
import com.jalnevan.app.services.ui.activity.ProductDetailedActivity;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.services.widget.viewpage.ConvenientBanner;
import com.jalnevan.app.ui.activity.MainActivity;
import com.jalnevan.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private Application app;
    /**
     * Stays null until openHomeTab runs. tearDown checks it, so a test that never opened the tab
     * skips teardown.
     */
    private ActivityController<MainActivity> controller;
    private RefreshLoadRecyclerView refreshView;
    private RecyclerView list;
    private HomeProductAdapter adapter;

    @Before
    public void setUp() {
        Backend.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** 打开 App,首页是第 0 个标签 */
    private void openHomeTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        refreshView = (RefreshLoadRecyclerView) controller.get().findViewById(R.id.refresh_recyclerView);
        list = refreshView.getRefreshLoadRecyclerView();
        adapter = (HomeProductAdapter) list.getAdapter();
    }

    private List<String> shownTexts() {
        Screen.layout(refreshView);
        return Screen.texts(list);
    }

    /** J14:各类楼层、精选商品及其标题;下拉刷新后按页加载下一页 */
    @Test
    public void homeShowsTheModulesAndTheSelectedGoodsAndLoadsTheNextPage() {
        openHomeTab();
        // The adapter holds five entries once the first load finishes. The failure test waits on
        // the same count after its retry.
        Backend.await(() -> adapter.getListData().size() == 5);
        List<String> texts = shownTexts();
        for (String text : new String[]{"烘焙场景", "周末早餐", "主题精选", "达人专栏", "新手烘焙季", "会员日",
                "烘焙课堂", "三分钟学会裱花", "热销好物", "精选推荐", "金像高筋面粉", "不锈钢裱花嘴套装"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // A module of type 6 is served but must not appear among the shown texts.
        assertFalse("type 6 is not shown", texts.contains("暂不展示"));
        assertTrue(Screen.first(list, ConvenientBanner.class) != null);

        // 每页两件:下拉刷新重新加载首页,滚到底再加载第二页
        adapter.setPageSize(2);
        PtrFrameLayout ptr = refreshView.getPtrClassicFrameLayout();
        // A manual drag, all at one timestamp: down at y 100, moves every 40 px from 120 to 700,
        // then up at 700. This 600 px pull is what triggers the refresh awaited below.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 700; y += 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        Backend.await(() -> adapter.getListData().size() == 2);
        // Laying out the two-item list puts its end on screen. The next await expects that to load
        // the second page.
        shownTexts();
        Backend.await(() -> adapter.getListData().size() == 4);
        assertTrue(shownTexts().contains("阳极铝活底蛋糕模"));
    }

    /** J14:加载失败显示空界面,点击重新加载 */
    @Test
    public void failedLoadShowsTheEmptyViewAndRetryReloads() throws Exception {
        // The returned map is changed in place, so the put calls below change how api/index and
        // api/index/goods are answered.
        Map<String, BackendServer.Handler> routes = Backend.routes("literalRoutes");
        BackendServer.Handler index = routes.get("api/index");
        BackendServer.Handler goods = routes.get("api/index/goods");
        // Both routes fail with error 500000 and a message, and the empty view's title must then
        // show that message.
        BackendServer.Handler down = r -> {
            throw BackendServer.error("500000", "服务器内部错误");
        };
        routes.put("api/index", down);
        routes.put("api/index/goods", down);
        final EmptyView empty;
        try {
            openHomeTab();
            empty = refreshView.getEmptyView();
            final TextView title = (TextView) empty.findViewById(R.id.tv_empty_title);
            Backend.await(() -> "服务器内部错误".equals(title.getText().toString()));
            assertEquals(View.VISIBLE, empty.getVisibility());
        } finally {
            routes.put("api/index", index);
            routes.put("api/index/goods", goods);
        }
        // Tapping the empty view's container reloads. Success means five entries again and the
        // empty view gone.
        empty.findViewById(R.id.rl_empty_container).performClick();
        Backend.await(() -> adapter.getListData().size() == 5);
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(shownTexts().contains("热销好物"));
    }

    /** 轮播的当前页 */
    private static View currentPage(ViewPager pager) {
        // The current banner page is the child whose left edge equals the pager's horizontal
        // scroll offset. Pages lie side by side, so only the shown one matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no current page");
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** J15:点轮播图、场景、商品卡片,打开各自类型的页面 */
    @Test
    public void tappingTheFeedOpensTheScreenOfEachType() {
        openHomeTab();
        Backend.await(() -> adapter.getListData().size() > 0);
        shownTexts();
        // Clears intents started during loading, so each started() call below returns the one
        // caused by its own click.
        shadowOf(app).clearNextStartedActivities();

        // The banner page opens AstirDetailedActivity with id 501. The scene text then opens
        // ContentDetailedActivity with 602, and the product pager opens ProductDetailedActivity
        // with type 1 and id 1001.
        currentPage(Screen.first(Screen.first(list, ConvenientBanner.class), ViewPager.class)).performClick();
        Intent promotion = started();
        assertEquals(AstirDetailedActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals("501", promotion.getStringExtra("detailedId"));

        Screen.click(list, "周末早餐");
        Intent content = started();
        assertEquals(ContentDetailedActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("602", content.getStringExtra("detailedId"));

        currentPage(Screen.first(list, ProductViewPager.class)).performClick();
        Intent product = started();
        assertEquals(ProductDetailedActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("detailedType"));
        assertEquals("1001", product.getStringExtra("detailedId"));
    }
}
