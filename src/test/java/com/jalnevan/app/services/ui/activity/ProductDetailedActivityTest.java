/*
 * Drives the product detail screen under Robolectric against the in-process Backend, covering what
 * it shows, adding to the cart, the quantity stepper's stock limit, the favourite heart, and
 * buying now through to a placed order. setUp logs in a seeded user and keeps the backend state
 * and that user, so each test can compare what a tap did on screen with the records it changed on
 * the server. open() starts the activity and waits for the toolbar title to be filled, and
 * header() reads views from the list adapter's header.
 */
package com.jalnevan.app.services.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.services.ui.adapter.LoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.ResizableImageView;
import com.jalnevan.backend.BackendState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 产品详情:展示、收藏、加入购物车、立即购买到下单
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailedActivityTest {

    private Application app;
    private BackendState state;
    private BackendState.User user;

    @Before
    public void setUp() {
        state = Backend.server().state();
        app = RuntimeEnvironment.getApplication();
        Screen.login("13800000001", "123456");
        user = state.userByMobile("13800000001");
    }

    /** 等待提示文字出现 */
    private static void awaitToast(int resId) {
        String text = RuntimeEnvironment.getApplication().getString(resId);
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 商品卡片打开详情的方式 */
    private ProductDetailedActivity open(String goodsId) {
        Intent intent = new Intent(app, ProductDetailedActivity.class);
        intent.putExtra("detailedType", "1");
        intent.putExtra("detailedId", goodsId);
        // setup() takes the activity through create, start and resume, so it is resumed and
        // visible before the title wait starts.
        ProductDetailedActivity activity = Robolectric.buildActivity(ProductDetailedActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tool_bar_title);
        // An empty title means the detail data has not arrived yet, and waiting here keeps every
        // test from reading half-filled views.
        Backend.await(() -> title.getText().length() > 0);
        return activity;
    }

    /** 详情头部(列表的 header) */
    private View header(ProductDetailedActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rl_product_recyclerView);
        return ((LoadMoreRecyclerAdapter<?>) list.getAdapter()).headerView;
    }

    /**
     * Gives the quantity on this user's first cart line for the sku, or 0 when there is none, so a
     * first add to an empty cart compares against 0.
     */
    private int cartNum(long skuId) {
        for (BackendState.CartLine line : state.carts) {
            if (line.userId == user.id && line.skuId == skuId) return line.num;
        }
        return 0;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsProductAddsToCartAndStepperStopsAtCityStock() {
        ProductDetailedActivity activity = open("1001");
        View root = activity.getWindow().getDecorView();
        View header = header(activity);
        assertEquals("新西兰进口烘焙黄油", text(root, R.id.tool_bar_title));
        assertEquals("￥25.00", text(header, R.id.tv_product_detailed_price));
        assertTrue(text(header, R.id.tv_product_address).contains("科技园南路8号"));
        // The recommended rows are RecyclerView children, which exist only after a measure and
        // layout pass, and the assertion also checks their order.
        Screen.layout(root);
        assertEquals(Arrays.asList("金像高筋面粉", "阳极铝活底蛋糕模", "不锈钢裱花嘴套装"), Screen.texts(root, R.id.tv_astir_title));

        int before = cartNum(10011);
        // One tap takes the stepper from its starting 1 to 2, so the cart should grow by 2: with 3
        // already in the cart it ends at 5.
        header.findViewById(R.id.add_product_button).performClick();
        assertEquals("2", text(header, R.id.tv_product_number));
        activity.findViewById(R.id.add_shop_button).performClick();
        // The add request finishes asynchronously, and the success toast marks the point where the
        // backend cart has changed.
        awaitToast(R.string.add_shopping_success);
        assertEquals(before + 2, cartNum(10011));

        int cityStock = Integer.parseInt(text(header, R.id.tv_stock_number));
        // Counting from 2 up to cityStock - 1 makes cityStock - 2 taps, so a stock of 6 gives 4
        // taps taking the number from 2 to 6. The seed needs at least 2 in stock for this to hold.
        for (int i = 2; i < cityStock; i++) {
            header.findViewById(R.id.add_product_button).performClick();
        }
        assertEquals(String.valueOf(cityStock), text(header, R.id.tv_product_number));
        // One tap past the shown stock gives the out-of-stock toast and leaves the number where it
        // was.
        header.findViewById(R.id.add_product_button).performClick();
        awaitToast(R.string.sorry_not_stock);
        assertEquals(String.valueOf(cityStock), text(header, R.id.tv_product_number));
    }

    /** 没有推荐商品时,详情图照样显示 */
    @Test
    public void detailImagesShowWithoutRecommendedGoods() {
        // Empties the seed array object in place so the backend sees no recommended goods. The
        // copy is put back in finally, even if open() throws, and only after the detail has
        // loaded, so later tests keep the usual seed.
        JsonArray recommended = state.seed.getAsJsonArray("recommendGoodsIds");
        JsonArray saved = recommended.deepCopy();
        while (recommended.size() > 0) recommended.remove(0);
        ProductDetailedActivity activity;
        try {
            activity = open("1002");
        } finally {
            recommended.addAll(saved);
        }
        Screen.layout(activity.getWindow().getDecorView());
        assertNotNull(Screen.first(activity.findViewById(R.id.rl_product_recyclerView), ResizableImageView.class));
    }

    @Test
    public void heartTogglesTheCollection() {
        ProductDetailedActivity activity = open("1001");
        View like = header(activity).findViewById(R.id.iv_product_detailed_like);
        // Reads the backend first, so the test works whether or not the seed starts with this
        // goods collected, and each tap expects the opposite toast.
        boolean before = state.isCollected(user, 1001L);

        like.performClick();
        awaitToast(before ? R.string.cancel_collection_success : R.string.collection_success);
        assertEquals(!before, like.isSelected());
        assertEquals(!before, state.isCollected(user, 1001L));

        like.performClick();
        awaitToast(before ? R.string.collection_success : R.string.cancel_collection_success);
        assertEquals(before, like.isSelected());
        assertEquals(before, state.isCollected(user, 1001L));
    }

    @Test
    public void buyNowConfirmsAnOrderAndOpensItsDetail() {
        ProductDetailedActivity activity = open("1001");
        activity.findViewById(R.id.buy_new_button).performClick();
        // peek waits without consuming the intent, and getNextStartedActivity then takes it so the
        // next wait sees only later starts.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent confirmIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirmIntent.getComponent().getClassName());

        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, confirmIntent).setup().get();
        View root = confirm.getWindow().getDecorView();
        assertEquals("广东省-深圳市-南山区-科技园南路8号", text(root, R.id.tv_address_info));
        assertEquals("￥25.00", text(root, R.id.tv_detailed_money));
        assertEquals("￥10.00", text(root, R.id.tv_detailed_delivery_money));
        // Goods at 25.00 plus delivery at 10.00 give the 35.00 total.
        assertEquals("￥35.00", text(root, R.id.tv_total_money));

        int orders = state.orders.size();
        root.findViewById(R.id.confirm_money_button).performClick();
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.jalnevan.app.action.ORDER_DETAILED", next.getAction());
        assertEquals(orders + 1, state.orders.size());
        BackendState.Order order = null;
        for (BackendState.Order o : state.orders) {
            // Finds the order whose shown id matches the extra, and order stays null if none does.
            if (o.showOrderId.equals(next.getStringExtra("orderId"))) order = o;
        }
        assertNotNull(order);
        assertEquals(user.id, order.userId);
        assertEquals(1, order.lines.size());
        assertEquals(10011L, order.lines.get(0).skuId);
        assertEquals(1, order.lines.get(0).num);
        assertTrue(confirm.isFinishing());
    }
}
