/*
 * Robolectric tests of the balance screen and the recharge flow, run as the seed user that Shop
 * logs in before each test. One test compares the shown balance and newest title with backend
 * state; the other drives RechargeActivity through its input checks and two payment attempts.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.adapter.MineRemainderAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.backend.BackendState;
import com.pingplusplus.android.Pingpp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineRemainderActivityTest {

    @Before
    public void setUp() {
        Shop.login();
    }

    /** J48: 显示余额和账户流水 */
    @Test
    public void showsBalanceAndTransactions() {
        MineRemainderActivity activity = Robolectric.setupActivity(MineRemainderActivity.class);
        final RecyclerView list = ((RefreshLoadRecyclerView) activity.findViewById(R.id.remainder_recyclerView)).getRefreshLoadRecyclerView();
        final MineRemainderAdapter adapter = (MineRemainderAdapter) list.getAdapter();
        // The adapter fills asynchronously, so this wait must come before any layout or text
        // lookup.
        Shop.await(() -> adapter.getListData().size() > 0);
        // Without measure and layout the RecyclerView creates no row views, and the text lookups
        // below would find nothing.
        list.measure(480, 8000);
        list.layout(0, 0, 480, 8000);
        Shop.idle();

        final BigDecimal balance = Shop.user().balance;
        Shop.await(() -> {
            String shown = Shop.text(list, R.id.tv_remainder_money);
            // Drops the leading character before parsing, and compareTo ignores scale, so a shown
            // 50.00 matches a balance of 50.
            return shown.length() > 1 && new BigDecimal(shown.substring(1)).compareTo(balance) == 0;
        });
        // Finds this user's transaction with the highest id; the title view must show its title.
        BackendState.Transaction newest = null;
        for (BackendState.Transaction t : Shop.state().transactions) {
            if (t.userId == Shop.user().id && (newest == null || t.id > newest.id)) newest = t;
        }
        assertEquals(newest.title, Shop.text(list, R.id.tv_remainder_title));
    }

    /** J49: 充值:须选渠道、填金额;渠道未付款提示取消;付款成功后通知刷新并关闭 */
    @Test
    public void rechargeChecksInputAndFollowsTheChannelAnswer() {
        MineRemainderActivity remainder = Robolectric.setupActivity(MineRemainderActivity.class);
        Shop.click(remainder, R.id.recharge_button);
        RechargeActivity recharge = Shop.open(RechargeActivity.class, Shop.nextStarted());
        View next = recharge.findViewById(R.id.next_button);

        // Each click follows a pause past the double-click guard; with no channel chosen, the page
        // only toasts.
        Shop.clickAfterPause(next);
        Shop.awaitToast(recharge.getString(R.string.please_select_pay_way));
        Shop.click(recharge, R.id.rl_recharge_weixin);
        Shop.clickAfterPause(next);
        Shop.awaitToast(recharge.getString(R.string.please_input));

        ((EditText) recharge.findViewById(R.id.et_input_editText)).setText("50");
        Shop.clickAfterPause(next);
        // The channel's default answer is unpaid, so the page toasts a cancel and stays open.
        Shop.answerPayment(recharge);
        Shop.awaitToast("支付取消");
        assertFalse(recharge.isFinishing());

        // Registered before the paid attempt so events posted during it are recorded; the finally
        // block unregisters it and restores the unpaid answer even if a wait times out.
        Shop.Events events = new Shop.Events();
        Pingpp.setAnswerPaid(true);
        try {
            Shop.clickAfterPause(next);
            Shop.answerPayment(recharge);
            Shop.awaitToast("支付成功");
        } finally {
            Pingpp.setAnswerPaid(false);
            events.close();
        }
        // The paid result must post an event of type 2100 and close the page.
        assertTrue(events.types.contains(2100));
        assertTrue(recharge.isFinishing());
    }
}
