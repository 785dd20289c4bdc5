package com.jalnevan.app.services.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.services.widget.dialog.ShoppingConfirmDialog;
import com.jalnevan.backend.BackendState;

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
import static org.junit.Assert.assertTrue;

/**
 * 专题页:列出商品,从商品卡片快速加入购物车
 */
@RunWith(RobolectricTestRunner.class)
public class AstirDetailedActivityTest {

    private Application app;
    private BackendState state;

    @Before
    public void setUp() {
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
        Backend.await(() -> {
            Screen.layout(root);
            return Screen.find(root, "阳极铝活底蛋糕模") != null;
        });
        return root;
    }

    /** 正在显示的该类对话框(加载中的对话框除外) */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return dialog;
        }
        return null;
    }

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

    @Test
    public void cardAddsToCartThroughTheSpecDialogAndNoStockDisablesIt() {
        View root = open();
        View card = Screen.find(root, "安佳淡味黄油");
        while (card.getId() != R.id.astir_item_container) card = (View) card.getParent();
        card.findViewById(R.id.add_shipping_button).performClick();
        Backend.await(() -> shown(ShoppingConfirmDialog.class) != null);
        Dialog dialog = shown(ShoppingConfirmDialog.class);
        View dialogRoot = dialog.getWindow().getDecorView();
        TextView addButton = dialog.findViewById(R.id.add_shopping_button);

        Screen.click(dialogRoot, "454g");
        assertFalse(addButton.isEnabled());
        assertEquals(app.getString(R.string.arrival_notice2), addButton.getText().toString());

        Screen.click(dialogRoot, "227g");
        assertTrue(addButton.isEnabled());
        int before = cartNum(10011);
        addButton.performClick();
        Backend.await(() -> app.getString(R.string.add_shopping_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, cartNum(10011));
        assertFalse(dialog.isShowing());
    }
}
