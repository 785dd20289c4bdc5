/*
 * Robolectric tests of the order detail page, each run on its own copy of a seed order so that
 * status changes do not leak between tests. openDetail opens the page by the copy's showOrderId,
 * and awaitState polls the status hint before the test acts. The tests then compare the page, its
 * cancel dialog and its buttons with the shared backend state.
 */
package com.jalnevan.app.mine.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.widget.ProductOrderListView;
import com.jalnevan.app.services.Constants;
import com.jalnevan.backend.BackendState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailedActivityTest {

    @Before
    public void setUp() {
        Shop.login();
    }

    /**
     * The page gets the copy's showOrderId as the "orderId" extra, so it loads the copy and not
     * the seed order.
     */
    static OrderDetailedActivity openDetail(String showOrderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailedActivity.class);
        intent.putExtra("orderId", showOrderId);
        return Shop.open(OrderDetailedActivity.class, intent);
    }

    /** 等待详情按订单状态显示出提示文字 */
    static void awaitState(final OrderDetailedActivity activity, final String hint) {
        // The hint sits inside the detail list, so the lookup starts from the list; polling covers
        // the asynchronous load.
        Shop.await(() -> hint.equals(Shop.text(activity.findViewById(R.id.order_detailed_listView), R.id.tv_cancel_order_hint)));
    }

    /**
     * Adds up every cart line this user has for the sku, so duplicate lines count together;
     * returns 0 when none match.
     */
    private static int cartNum(long skuId) {
        int num = 0;
        for (BackendState.CartLine line : Shop.state().carts) {
            if (line.userId == Shop.user().id && line.skuId == skuId) num += line.num;
        }
        return num;
    }

    /** J38: 商品订单详情显示包裹里的商品、金额和订单号 */
    @Test
    public void goodsOrderDetailShowsGoodsAmountsAndNumber() {
        BackendState.Order order = Shop.copyOrder("G20261205001", 6);
        OrderDetailedActivity activity = openDetail(order.showOrderId);
        awaitState(activity, "交易完成");
        ListView list = (ListView) activity.findViewById(R.id.order_detailed_listView);
        // Lays the list out tall so that all header and row views exist before the lookups.
        list.measure(480, 8000);
        list.layout(0, 0, 480, 8000);
        Shop.idle();

        ProductOrderListView goods = (ProductOrderListView) list.findViewById(R.id.ll_order_goods);
        // One child view is expected in the goods block for each order line.
        assertEquals(order.lines.size(), goods.getChildCount());
        String firstName = Shop.state().goodsOfSku(order.lines.get(0).skuId).goodsName;
        assertEquals(firstName, Shop.text(goods.getChildAt(0), R.id.tv_order_title));
        // Searching only under the total's parent reads the order number beside it, not the first
        // tv_order_number in the whole list.
        assertEquals(order.showOrderId, Shop.text((View) list.findViewById(R.id.tv_detailed_total).getParent(), R.id.tv_order_number));
        // yuan formats money as the page prints it, so both amounts compare as text.
        assertEquals(Shop.yuan(order.goodsMoney), Shop.text(list, R.id.tv_detailed_money));
        assertEquals(Shop.yuan(order.amount), Shop.text(list, R.id.tv_detailed_total));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_invoice_container).getVisibility());
    }

    /** J39: 取消订单须先选原因,提交后订单变为已取消 */
    @Test
    public void cancelNeedsAReasonThenCancelsTheOrder() {
        BackendState.Order order = Shop.copyOrder("G20261201001", 1);
        OrderDetailedActivity activity = openDetail(order.showOrderId);
        awaitState(activity, "待付款");
        Shop.click(activity, R.id.cancel_order_button);

        Dialog dialog = ShadowDialog.getLatestDialog();
        View submit = dialog.findViewById(R.id.submit_apply_button);
        // Submit starts disabled and is enabled only after a cause is picked.
        assertFalse(submit.isEnabled());
        Shop.click(dialog.findViewById(R.id.cancel_cause2));
        assertTrue(submit.isEnabled());
        Shop.click(submit);
        Shop.awaitToast(activity.getString(R.string.cancel_order_success));
        // The copy sits in the server's order list, so the cancel can be checked on it directly
        // after the success toast.
        assertEquals(2, order.status);
        awaitState(activity, "已取消");
    }

    /** J40: 确认收货,再次购买进购物车,删除订单 */
    @Test
    public void confirmReceiptThenBuyAgainAndDelete() {
        BackendState.Order order = Shop.copyOrder("G20261204001", 5);
        OrderDetailedActivity activity = openDetail(order.showOrderId);
        awaitState(activity, "待收货");
        Shop.click(activity, R.id.tv_detailed_full_buyButton);
        Shop.awaitToast(activity.getString(R.string.confirm_delivery_success));
        assertEquals(6, order.status);
        awaitState(activity, "交易完成");

        long skuId = order.lines.get(0).skuId;
        // The count is taken before buy-again so that the increase is checked whatever lines
        // earlier tests left.
        int before = cartNum(skuId);
        Shop.click(activity, R.id.tv_detailed_buyButton);
        // Buy-again must start the shopping action and add the first line's sku to the cart.
        assertEquals(Constants.ActivityAction.SHOPPING, Shop.awaitStarted().getAction());
        assertTrue(cartNum(skuId) > before);

        Shop.click(activity, R.id.tv_delete_order);
        // Deleting finishes the page, and the copy is then expected to be marked deleted.
        Shop.await(activity::isFinishing);
        assertTrue(order.deleted);
    }
}
