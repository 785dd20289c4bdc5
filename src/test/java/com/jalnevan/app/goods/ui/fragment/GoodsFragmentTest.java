/*
 * Drives the goods screens against the Backend test server. The first test opens MainActivity with
 * mainSkip 2 and waits for the GoodsFragment's category tabs. It then checks the pager and child
 * fragments, and that tapping a child category starts ProductSortActivity with that category's id.
 * The second test opens ProductSortActivity for category 2 and uses the sort and filter popups,
 * checking the order of product titles after each step. Every await condition calls layout first,
 * so rows are measured at a fixed 480x4000 size and the main looper is drained before texts are
 * read.
 */
package com.jalnevan.app.goods.ui.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.Screen;
import com.jalnevan.app.base.App;
import com.jalnevan.app.base.model.ClientInfoModel;
import com.jalnevan.app.goods.R;
import com.jalnevan.app.goods.ui.activity.ProductSortActivity;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.ui.activity.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 商品页:分类标签(J16),分类商品的排序与筛选(J17)
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        Backend.server();
        app = RuntimeEnvironment.getApplication();
        App.getInstance().getCurrentUser().setClientInfoOrJson(new ClientInfoModel());
        // 用户用手指点按,界面处于触摸模式(否则列表会把首行的头部置为选中)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void topCategoriesAreTabsAndAChildCategoryOpensItsGoods() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("mainSkip", 2);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The goods fragment is found by using its class name as the tag.
        final GoodsFragment goods = (GoodsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(GoodsFragment.class.getName());
        final View tabs = goods.getView().findViewById(R.id.goods_indicator);
        // layout(activity) always returns true. It sits first in the condition only so views are
        // re-measured and the looper drained on every poll before the tabs are searched.
        Backend.await(() -> layout(activity) && Screen.find(tabs, "烘焙工具") != null && Screen.find(tabs, "烘焙原料") != null);
        ViewPager pager = (ViewPager) goods.getView().findViewById(R.id.fl_goods_viewPager);
        // Two pages, one for each top-level category found above.
        assertEquals(2, pager.getAdapter().getCount());

        GoodsToolsFragment tools = null;
        boolean leafTab = false;
        // Child fragments are told apart by type. A GoodsToolsFragment lists a category's
        // children, while a GoodsProductFragment marks a category that lists goods directly.
        for (Fragment f : goods.getChildFragmentManager().getFragments()) {
            if (f instanceof GoodsToolsFragment) tools = (GoodsToolsFragment) f;
            if (f instanceof GoodsProductFragment) leafTab = true;
        }
        assertTrue("the leaf category's tab lists goods", leafTab);
        final View children = tools.getView();
        Backend.await(() -> layout(activity) && Screen.find(children, "蛋糕模具") != null && Screen.find(children, "裱花工具") != null);

        ((View) Screen.find(children, "蛋糕模具").getParent()).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductSortActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11L, next.getLongExtra(Constants.GoodsSkipKey.GOODS_ID_KEY, -1));
    }

    @Test
    public void priceLowToHighReordersAndFiltersNarrowTheGoods() {
        Intent intent = new Intent(app, ProductSortActivity.class).putExtra(Constants.GoodsSkipKey.GOODS_ID_KEY, 2L);
        final ProductSortActivity activity = Robolectric.buildActivity(ProductSortActivity.class, intent).setup().get();
        // Waits until three products are listed for category 2 before any sorting.
        Backend.await(() -> layout(activity) && titles(activity).size() == 3);
        assertEquals("烘焙原料", activity.getTitle().toString());

        activity.findViewById(R.id.rl_sales_volumeContainer).performClick();
        View sort = popup();
        Screen.find(sort, "价格最低").performClick();
        // After choosing the lowest-price sort, the titles must come in exactly this order, and
        // the sort label must show the chosen option.
        Backend.await(() -> layout(activity) && titles(activity).equals(Arrays.asList("金像高筋面粉", "安佳淡味黄油", "总统淡奶油")));
        assertEquals("价格最低", ((TextView) activity.findViewById(R.id.tv_sales_volume)).getText().toString());

        activity.findViewById(R.id.rl_filterContainer).performClick();
        View filter = popup();
        // Choosing the imported option and confirming drops one product, leaving two in order.
        Screen.find(filter, "进口").performClick();
        filter.findViewById(R.id.confirm_button).performClick();
        Backend.await(() -> layout(activity) && titles(activity).equals(Arrays.asList("安佳淡味黄油", "总统淡奶油")));

        activity.findViewById(R.id.rl_filterContainer).performClick();
        filter = popup();
        // Reopening the filter and pressing filter_button before confirming narrows the list from
        // two products to one.
        filter.findViewById(R.id.filter_button).performClick();
        filter.findViewById(R.id.confirm_button).performClick();
        Backend.await(() -> layout(activity) && titles(activity).equals(Arrays.asList("安佳淡味黄油")));
    }

    /** 当前弹出的 PopupWindow 的内容,已布局 */
    private View popup() {
        // Robolectric records the most recent PopupWindow shown in the app. The assertion fails if
        // the last click did not open one.
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View content = window.getContentView();
        // Measured twice, with the looper drained around each pass, so work posted by the first
        // layout is laid out before views are searched.
        measure(content);
        measure(content);
        return content;
    }

    /** 商品列表中各商品的标题,按显示顺序 */
    private static List<String> titles(Activity activity) {
        return Screen.texts(activity.findViewById(R.id.product_sort_recyclerView), R.id.tv_astir_title);
    }

    /** 按高屏幕布局整个界面 */
    static boolean layout(Activity activity) {
        // The decor view covers the whole window, so every view of the activity gets measured. The
        // method returns true only so it can lead an await condition.
        measure(activity.getWindow().getDecorView());
        return true;
    }

    private static void measure(View view) {
        // Idling the main looper before measuring runs pending callbacks such as adapter updates.
        // Idling after runs what the layout pass posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly 480 by 4000 pixels, a very tall screen, so long lists lay out all their rows
        // instead of only what fits a phone height.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
