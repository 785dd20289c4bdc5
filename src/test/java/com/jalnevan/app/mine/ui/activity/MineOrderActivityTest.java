/*
 * Robolectric test of the order list tabs: the all-orders tab holds orders of several statuses,
 * and the pay tab lists only status 1 orders, each card with pay and cancel actions. listOf finds
 * a tab's fragment by class and returns the RecyclerView inside its refresh wrapper. Adapters are
 * polled until their data arrives, and the list is then laid out tall enough to bind every row.
 */
package com.jalnevan.app.mine.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnevan.app.api.vo.MineOrderVo;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.adapter.OrderFragmentAdapter;
import com.jalnevan.app.mine.ui.fragment.AllFragment;
import com.jalnevan.app.mine.ui.fragment.PaymentFragment;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineOrderActivityTest {

    @Before
    public void setUp() {
        Shop.login();
    }

    /**
     * Finds a tab only once its fragment has been added; otherwise it fails with the tab's class
     * name.
     */
    private static RecyclerView listOf(MineOrderActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                RefreshLoadRecyclerView view = (RefreshLoadRecyclerView) fragment.getView().findViewById(R.id.refresh_recyclerView);
                return view.getRefreshLoadRecyclerView();
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** J37: 全部订单里有各种状态;"待付款"只列状态 1,每张卡片有支付和取消按钮 */
    @Test
    public void toPayTabShowsOnlyUnpaidOrdersWithPayAndCancel() {
        // Makes sure at least one unpaid order exists, and keeps its id to look for in the pay
        // tab.
        String unpaid = Shop.copyOrder("G20261201001", 1).showOrderId;
        MineOrderActivity activity = Robolectric.setupActivity(MineOrderActivity.class);
        final OrderFragmentAdapter all = (OrderFragmentAdapter) listOf(activity, AllFragment.class).getAdapter();
        Shop.await(() -> all.getListData().size() > 0);
        Set<Integer> statuses = new HashSet<>();
        for (MineOrderVo vo : all.getListData()) statuses.add(vo.getStatus());
        // More than two distinct statuses shows that the all-orders tab is not filtered.
        assertTrue(statuses.size() > 2);

        Shop.click(activity, R.id.tv_menu_pay);
        RecyclerView list = listOf(activity, PaymentFragment.class);
        final OrderFragmentAdapter toPay = (OrderFragmentAdapter) list.getAdapter();
        Shop.await(() -> toPay.getListData().size() > 0);
        Set<String> ids = new HashSet<>();
        for (MineOrderVo vo : toPay.getListData()) {
            // Every item in the pay tab must have status 1.
            assertEquals(1, vo.getStatus().intValue());
            ids.add(vo.getShowOrderId());
        }
        assertTrue(ids.contains(unpaid));

        // A 480 by 8000 size leaves room for every card, so getChildCount covers all loaded orders
        // and not only those on the first screen.
        list.measure(480, 8000);
        list.layout(0, 0, 480, 8000);
        Shop.idle();
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Children without tv_order_state are not order cards, so they are skipped and not
            // counted.
            if (row.findViewById(R.id.tv_order_state) == null) continue;
            rows++;
            assertEquals("待付款", Shop.text(row, R.id.tv_order_state));
            assertEquals("立即支付", Shop.text(row, R.id.tv_order_button1));
            assertEquals("取消订单", Shop.text(row, R.id.tv_order_button2));
            assertEquals(View.GONE, row.findViewById(R.id.tv_order_button3).getVisibility());
        }
        // The card count must equal the item count, which proves every loaded order got a card
        // that passed these checks.
        assertEquals(toPay.getListData().size(), rows);
    }
}
