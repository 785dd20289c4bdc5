/*
 * Tests the promotion page: it lists its goods, and a card's add button opens a spec dialog that
 * adds the chosen sku to the cart. open starts the page with the same extras the home feed uses
 * for promotion 501, then waits until a known goods name is laid out. Two tests change backend
 * data only while the dialog opens, and restore it in finally once the dialog has loaded. cartNum
 * reads the seed user's cart straight from the shared backend state.
 */
package com.jalnevan.app.services.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.services.widget.dialog.ShoppingConfirmDialog;
import com.jalnevan.backend.BackendServer;
import com.jalnevan.backend.BackendState;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 专题页:列出商品,从商品卡片快速加入购物车
 */
@RunWith(RobolectricTestRunner.class)
public class AstirDetailedActivityTest {

    private Application app;
    /**
     * Shared backend state, read and changed directly by the tests.
     */
    private BackendState state;

    @Before
    public void setUp() {
        // The server starts and its state is taken before login.
        state = Backend.server().state();
        app = RuntimeEnvironment.getApplication();
        Screen.login("13800000001", "123456");
    }

    /** 首页专题(类型 5)打开的方式 */
    private View open() {
        Intent intent = new Intent(app, AstirDetailedActivity.class);
        intent.putExtra("detailedType", "5");
        intent.putExtra("detailedId", "501");
        AstirDetailedActivity activity = Robolectric.buildActivity(AstirDetailedActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Lays out on every poll, since cards appear only after the page's data arrives.
        Backend.await(() -> {
            Screen.layout(root);
            return Screen.find(root, "阳极铝活底蛋糕模") != null;
        });
        return root;
    }

    /** 正在显示的该类对话框(加载中的对话框除外) */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The isShowing check skips dialogs in the shown list that have since closed.
            if (type.isInstance(dialog) && dialog.isShowing()) return dialog;
        }
        return null;
    }

    /**
     * Returns the num of the first matching line, or 0 when the user has none for the sku.
     */
    private int cartNum(long skuId) {
        long userId = state.userByMobile("13800000001").id;
        for (BackendState.CartLine line : state.carts) {
            if (line.userId == userId && line.skuId == skuId) return line.num;
        }
        return 0;
    }

    @Test
    public void promotionListsItsGoods() {
        View root = open();
        assertEquals("新手烘焙季", ((TextView) root.findViewById(R.id.tool_bar_title)).getText().toString());
        assertEquals("入门必备的黄油、面粉和模具", ((TextView) root.findViewById(R.id.tv_astir_detailed_subTitle)).getText().toString());
        assertNotNull(Screen.find(root, "安佳淡味黄油"));
        assertNotNull(Screen.find(root, "金像高筋面粉"));
    }

    /** 点商品卡片上的加购按钮,等规格对话框显示 */
    private Dialog openSpecDialog(String goodsName) {
        View card = Screen.find(open(), goodsName);
        while (card.getId() != R.id.astir_item_container) card = (View) card.getParent();
        card.findViewById(R.id.add_shipping_button).performClick();
        // The dialog shows only after its sku data loads, so the test waits for it.
        Backend.await(() -> shown(ShoppingConfirmDialog.class) != null);
        return shown(ShoppingConfirmDialog.class);
    }

    @Test
    public void cardAddsToCartThroughTheSpecDialogAndNoStockDisablesIt() {
        Dialog dialog = openSpecDialog("安佳淡味黄油");
        View dialogRoot = dialog.getWindow().getDecorView();
        TextView addButton = dialog.findViewById(R.id.add_shopping_button);

        Screen.click(dialogRoot, "454g");
        // Choosing 454g disables the add button and changes its text to the arrival notice.
        assertFalse(addButton.isEnabled());
        assertEquals(app.getString(R.string.arrival_notice2), addButton.getText().toString());

        Screen.click(dialogRoot, "227g");
        assertTrue(addButton.isEnabled());
        // The count is taken before adding so that the check works by difference.
        int before = cartNum(10011);
        addButton.performClick();
        Backend.await(() -> app.getString(R.string.add_shopping_success).equals(ShadowToast.getTextOfLatestToast()));
        // One add raises the count for sku 10011 by exactly one and closes the dialog.
        assertEquals(before + 1, cartNum(10011));
        assertFalse(dialog.isShowing());
    }

    /** 换选一个没有下一级规格的值:旧值的下一级规格不再显示 */
    @Test
    public void choosingAValueWithoutSubSpecsDropsTheOldSubSpecs() {
        // An extra spec is put on sku 10041 only while the dialog opens; the finally block removes
        // it so that other tests see the seed data.
        BackendState.Spec color = new BackendState.Spec();
        color.propertyName = "颜色";
        color.pvalueId = 9001;
        color.pvalue = "金色";
        List<BackendState.Spec> specs = state.skuById(10041).specs;
        specs.add(color);
        Dialog dialog;
        try {
            dialog = openSpecDialog("阳极铝活底蛋糕模");
        } finally {
            specs.remove(color);
        }
        View dialogRoot = dialog.getWindow().getDecorView();
        assertNotNull(Screen.find(dialogRoot, "金色"));
        Screen.click(dialogRoot, "8寸");
        // After 8寸 is picked, the extra spec value is no longer shown.
        assertNull(Screen.find(dialogRoot, "金色"));
    }

    /** 商品没有库存数时,点加号只提示库存不足 */
    @Test
    public void plusWithoutAStockNumberOnlySaysThereIsNoStock() throws Exception {
        // Wraps the items route: it calls the original handler, then strips both stock fields from
        // its JSON.
        Map<String, BackendServer.Handler> routes = Backend.routes("templateRoutes");
        BackendServer.Handler items = routes.get("api/goods/{goodsId}/items");
        routes.put("api/goods/{goodsId}/items", r -> {
            JsonObject vo = (JsonObject) items.handle(r);
            vo.remove("cityMaxStock");
            vo.remove("districtMaxStock");
            return vo;
        });
        Dialog dialog;
        try {
            dialog = openSpecDialog("金像高筋面粉");
        } finally {
            // Restored in finally, after the dialog has fetched its data.
            routes.put("api/goods/{goodsId}/items", items);
        }
        dialog.findViewById(R.id.add_button).performClick();
        // Screen.toast is read straight after the click, so the page toasts synchronously.
        assertEquals(app.getString(R.string.sorry_not_stock), Screen.toast());
    }
}
