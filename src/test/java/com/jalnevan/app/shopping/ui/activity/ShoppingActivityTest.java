/*
 * Tests the shopping cart screen against the in-process backend: viewing lines and the selected
 * total, editing a quantity within stock, deleting ticked lines, and going to pay. setUp rebuilds
 * this user's cart in the shared backend state with four lines, two of them selected, before
 * logging in, so every test starts from the same cart. The helpers lay the window out on a tall
 * screen so that all rows are attached, find rows by the name they show, and read a field only
 * when it is visible. Every tap is followed by a layout pass, so changes are measured before
 * assertions.
 */
package com.jalnevan.app.shopping.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.Screen;
import com.jalnevan.app.api.vo.ShoppingCartGoodsVo;
import com.jalnevan.app.services.ui.activity.ConfirmOrderActivity;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.shopping.R;
import com.jalnevan.backend.BackendState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 购物车:查看(J24)、改数量(J25)、删除(J26)、去结算(J27)
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {

    private Application app;
    private BackendState state;
    private BackendState.User user;
    private ShoppingActivity activity;

    @Before
    public void setUp() {
        Backend.server();
        app = RuntimeEnvironment.getApplication();
        state = Backend.server().state();
        user = state.userByMobile("13800000001");
        // 购物车:黄油 2 件、面粉 1 件(选中),售完的奶油、下架的发酵黄油(未选中)
        state.carts.removeAll(state.cartOf(user));
        line(1001, 10011, 2, true);
        line(1002, 10021, 1, true);
        line(1003, 10031, 1, false);
        line(1006, 10061, 1, false);
        Screen.login("13800000001", "123456");
    }

    /**
     * Appends straight to the backend state with no request and no duplicate check, so adding the
     * same sku twice gives two lines.
     */
    private void line(long goodsId, long skuId, int num, boolean select) {
        BackendState.CartLine line = new BackendState.CartLine();
        line.userId = user.id;
        line.goodsId = goodsId;
        line.skuId = skuId;
        line.num = num;
        line.isSelect = select;
        state.carts.add(line);
    }

    /** 打开购物车,等到各行显示出来 */
    private void openCart() {
        activity = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        // layout always returns true, so it runs as a step inside the condition. The row must be
        // found and shown, not just bound, before a test starts.
        Backend.await(() -> layout(activity) && row("安佳淡味黄油") != null && row("安佳淡味黄油").isShown());
    }

    /** 显示该商品名的购物车行 */
    private View row(String name) {
        RefreshLoadRecyclerView list = (RefreshLoadRecyclerView) activity.findViewById(R.id.shopping_recyclerView);
        // Searches only the children the inner list has attached, which is why layout uses a
        // 4000-pixel-high screen. The first row holding a TextView with exactly that name wins,
        // and the result is null if none does.
        ViewGroup rows = list.getRefreshLoadRecyclerView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), name) != null) return rows.getChildAt(i);
        }
        return null;
    }

    private String shown(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // isShown also checks the ancestors, so a label hidden by itself or inside a hidden parent
        // reads as null.
        return view.isShown() ? view.getText().toString() : null;
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        layout(activity);
    }

    private void tap(View row, int id) {
        row.findViewById(id).performClick();
        layout(activity);
    }

    private void awaitToast(int message) {
        final String text = app.getString(message);
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private List<Long> cartSkus() {
        List<Long> skus = new ArrayList<>();
        for (BackendState.CartLine line : state.cartOf(user)) skus.add(line.skuId);
        return skus;
    }

    @Test
    public void cartShowsTheLinesAndTheTotalOfTheSelectedOnes() {
        openCart();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_back).getVisibility());
        assertEquals("x2", shown(row("安佳淡味黄油"), R.id.iv_shopping_car_number));
        assertNull(shown(row("安佳淡味黄油"), R.id.tv_shopping_car_lapsed));
        assertEquals(app.getString(R.string.sell_out), shown(row("总统淡奶油"), R.id.tv_shopping_car_lapsed));
        assertEquals(app.getString(R.string.lapsed), shown(row("总统发酵黄油"), R.id.tv_shopping_car_lapsed));
        // Only the two selected lines count, giving 2 in the button and their sum in the total,
        // while the sold-out and delisted lines are left out.
        assertEquals("去结算(2)", ((TextView) activity.findViewById(R.id.go_pay_button)).getText().toString());
        assertEquals("￥68.50", ((TextView) activity.findViewById(R.id.tv_pay_totalMoney)).getText().toString());
    }

    @Test
    public void editedQuantityIsSavedAndCannotPassTheStock() {
        int stock = state.skuById(10011).stock;
        // Puts the butter line at its full stock so that a single plus tap goes past it.
        state.cartLine(user, 10011).num = stock;
        openCart();
        // This tap enters edit mode. The second tap on it below leaves edit mode and saves, and
        // that is when the backend quantity changes.
        tap(R.id.tv_tab_right_text);
        View butter = row("安佳淡味黄油");
        tap(butter, R.id.shopping_add_button);
        // At stock the plus tap gives the toast and the number stays. Minus then takes it to stock
        // - 1, for example from 8 to 7.
        awaitToast(R.string.sorry_not_stock);
        tap(butter, R.id.shopping_subtract_button);
        assertEquals(String.valueOf(stock - 1), shown(butter, R.id.tv_shopping_number));

        tap(R.id.tv_tab_right_text);
        awaitToast(R.string.edit_shopping_success);
        assertEquals(stock - 1, state.cartLine(user, 10011).num);
    }

    @Test
    public void deleteNeedsATickAndRemovesTheTickedLines() {
        openCart();
        tap(R.id.tv_tab_right_text);
        tap(R.id.delete_button);
        // Two lines are selected for payment, yet delete finds none ticked, so edit mode keeps its
        // own ticks, starting empty, and nothing is removed.
        awaitToast(R.string.please_select_delete_product);
        assertEquals(4, cartSkus().size());

        tap(row("总统淡奶油"), R.id.rl_shopping_car_container);
        tap(R.id.delete_button);
        awaitToast(R.string.delete_shopping_car_success);
        assertEquals("[10011, 10021, 10061]", cartSkus().toString());
    }

    @Test
    public void goPayNeedsASelectionAndOpensTheOrderConfirmation() throws InterruptedException {
        openCart();
        tap(R.id.rl_all_select_container);
        Thread.sleep(600); // 结算按钮防连点(500 毫秒)
        // After the all-select tap nothing is selected, as this toast shows.
        tap(R.id.go_pay_button);
        awaitToast(R.string.please_select_product);

        tap(row("安佳淡味黄油"), R.id.rl_shopping_car_container);
        Thread.sleep(600);
        tap(R.id.go_pay_button);
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ShoppingCartGoodsVo> lines = (List<ShoppingCartGoodsVo>) next.getSerializableExtra("shoppingList");
        assertEquals(1, lines.size());
        assertEquals(Long.valueOf(10011), lines.get(0).getSkuId());

        final Activity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
        Backend.await(() -> layout(confirm) && text(confirm.getWindow().getDecorView(), "安佳淡味黄油") != null);
    }

    /** 按高屏幕布局整个界面 */
    private static boolean layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** 显示该文字的 TextView */
    private static TextView text(View view, String text) {
        // Searches depth-first for the exact text and returns the first match in child order, or
        // null when there is none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
