/*
 * Robolectric tests for the cashier desk screen: paying an order from the balance, a channel
 * payment that ends cancelled, and hiding the balance option when the balance is too low. Each
 * order starts at status 1 through Shop.copyOrder. After the UI acts, the tests read the order
 * status and the user balance from backend state. The desk is reached either through the detail
 * screen's pay button or through openDesk, which builds the payData extra directly.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.Intent;
import android.view.View;

import com.jalnevan.app.api.model.SkipPayParamsModel;
import com.jalnevan.app.mine.R;
import com.jalnevan.backend.BackendState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CashierDeskActivityTest {

    @Before
    public void setUp() {
        Shop.login();
    }

    /** 订单列表"立即支付"放入的参数 */
    private static CashierDeskActivity openDesk(BackendState.Order order) {
        // Amount and showOrderId are taken from the order so the desk charges and reports on that
        // order; payType "1" and type 2 are passed as fixed values.
        SkipPayParamsModel payData = new SkipPayParamsModel();
        payData.setPayType("1");
        payData.setGoodsName("订单商品");
        payData.setType(2);
        payData.setAmount(order.amount);
        payData.setShowOrderId(order.showOrderId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierDeskActivity.class);
        intent.putExtra("payData", payData);
        return Shop.open(CashierDeskActivity.class, intent);
    }

    /** J30: 从详情去支付,用余额付款:余额减少,订单待发货 */
    @Test
    public void payFromBalanceLowersBalanceAndMovesOrderToShipping() {
        BackendState.Order order = Shop.copyOrder("G20261201001", 1);
        BigDecimal before = Shop.user().balance;
        OrderDetailedActivity detail = OrderDetailedActivityTest.openDetail(order.showOrderId);
        OrderDetailedActivityTest.awaitState(detail, "待付款");
        Shop.click(detail, R.id.immediately_payment_button);
        Intent intent = Shop.nextStarted();
        assertEquals(CashierDeskActivity.class.getName(), intent.getComponent().getClassName());

        final CashierDeskActivity desk = Shop.open(CashierDeskActivity.class, intent);
        final View balance = desk.findViewById(R.id.rl_pay_balance);
        // The balance row only becomes visible after the desk has loaded the balance, so the test
        // waits for that before clicking it.
        Shop.await(() -> balance.getVisibility() == View.VISIBLE);
        // Shop.yuan formats the amount the way the desk shows it, so the displayed total must
        // equal the order amount.
        assertEquals(Shop.yuan(order.amount), Shop.text(desk, R.id.tv_cashier_money));
        // Records events from here until close(), which covers the payment click and its result.
        Shop.Events events = new Shop.Events();
        Shop.click(balance);
        Shop.clickAfterPause(desk.findViewById(R.id.next_button));
        Shop.awaitToast("支付成功");
        events.close();

        assertEquals(3, order.status);
        // compareTo ignores BigDecimal scale, so 10.0 and 10.00 count as equal; the new balance
        // must equal the old balance minus the order amount.
        assertEquals(0, before.subtract(order.amount).compareTo(Shop.user().balance));
        // Both event types 2100 and 1 must be among those recorded during the payment.
        assertTrue(events.types.contains(2100));
        assertTrue(events.types.contains(1));
        assertTrue(desk.isFinishing());
    }

    /** J30: 渠道支付,渠道未付款:提示支付取消,订单仍待付款 */
    @Test
    public void unpaidChannelToastsCancelAndOrderStaysUnpaid() {
        BackendState.Order order = Shop.copyOrder("G20261201001", 1);
        CashierDeskActivity desk = openDesk(order);
        Shop.click(desk, R.id.rl_recharge_weixin);
        Shop.clickAfterPause(desk.findViewById(R.id.next_button));
        // In this test the channel reply carries no payment, so the desk must report a
        // cancellation, leave the order at status 1 and stay open.
        Shop.answerPayment(desk);
        Shop.awaitToast("支付取消");
        assertEquals(1, order.status);
        assertFalse(desk.isFinishing());
    }

    /** J30: 余额不足时不提供余额支付 */
    @Test
    public void balanceBelowTheAmountCannotBeChosen() {
        BackendState.Order order = Shop.copyOrder("G20261201001", 1);
        BigDecimal saved = Shop.user().balance;
        // Sets the balance one cent below the amount; for an amount of 50.00 that gives 49.99,
        // just short of paying.
        Shop.user().balance = order.amount.subtract(new BigDecimal("0.01"));
        try {
            final CashierDeskActivity desk = openDesk(order);
            final String shown = Shop.yuan(Shop.user().balance);
            // Waiting for the remaining-balance text first makes sure the balance has loaded, so
            // the GONE check that follows is not just reading the row's state before loading.
            Shop.await(() -> shown.equals(Shop.text(desk, R.id.tv_remainder_money)));
            assertEquals(View.GONE, desk.findViewById(R.id.rl_pay_balance).getVisibility());
        } finally {
            // Restored in finally so the lowered balance does not carry over into other tests that
            // read this user.
            Shop.user().balance = saved;
        }
    }
}
