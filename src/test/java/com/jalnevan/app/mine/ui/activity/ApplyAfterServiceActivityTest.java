/*
 * Robolectric tests that drive the after-sales flow across several activities and check the shared
 * backend state. The first test starts from an order's detail screen, submits the apply form, then
 * finds the order in the after-sales list and on the progress screen. The second test enters a
 * waybill for an approved return. Each test starts from an order made by Shop.copyOrder with a
 * given status, and then reads that same BackendState.Order object to assert the status and fields
 * stored after the UI acted.
 */
package com.jalnevan.app.mine.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.jalnevan.app.api.vo.MineOrderVo;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.adapter.OrderFragmentAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.backend.BackendState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplyAfterServiceActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, because the order screens and backend calls below are used as a
        // signed-in user.
        Shop.login();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Scans only the rows the adapter has loaded so far, so it returns false while the list is
     * still empty; callers poll it through Shop.await for that reason.
     */
    private static boolean listed(OrderFragmentAdapter adapter, String showOrderId) {
        for (MineOrderVo vo : adapter.getListData()) {
            if (showOrderId.equals(vo.getShowOrderId())) return true;
        }
        return false;
    }

    /** J41: 已完成订单申请售后(描述必填),出现在售后列表,进度可查 */
    @Test
    public void applyOnCompletedOrderThenListAndTrackIt() {
        // Status 6 is the one the detail screen must show as 交易完成 before the apply button is
        // available to click.
        final BackendState.Order order = Shop.copyOrder("G20261205001", 6);
        OrderDetailedActivity detail = OrderDetailedActivityTest.openDetail(order.showOrderId);
        OrderDetailedActivityTest.awaitState(detail, "交易完成");
        Shop.click(detail, R.id.apply_service_button);
        // The apply button only starts an activity, so the captured intent is opened with
        // Shop.open and the form receives the same orderId extra.
        Intent intent = Shop.nextStarted();
        assertEquals(order.showOrderId, intent.getStringExtra("orderId"));

        ApplyAfterServiceActivity apply = Shop.open(ApplyAfterServiceActivity.class, intent);
        type(apply, R.id.et_linkman, "张小烘");
        type(apply, R.id.et_linkman_mobile, "13800000001");
        // This first submit has an empty problem description, so it must be refused with the
        // please_input_problem_desc toast; the second submit, after a description is typed, is the
        // one expected to succeed.
        Shop.clickAfterPause(apply.findViewById(R.id.bt_submit));
        Shop.awaitToast(apply.getString(R.string.please_input_problem_desc));
        type(apply, R.id.et_problem_desc, "蛋糕压坏了");
        Shop.clickAfterPause(apply.findViewById(R.id.bt_submit));
        Shop.awaitToast(apply.getString(R.string.apply_service_success));
        // A successful submit moves the backend order from status 6 to 7 and closes the form.
        assertEquals(7, order.status);
        assertTrue(apply.isFinishing());

        // A new MineAfterActivity loads its list asynchronously, so the test polls the adapter
        // instead of checking it at once.
        MineAfterActivity after = Robolectric.setupActivity(MineAfterActivity.class);
        final OrderFragmentAdapter adapter = (OrderFragmentAdapter) ((RefreshLoadRecyclerView) after
                .findViewById(R.id.refresh_recyclerView)).getRefreshLoadRecyclerView().getAdapter();
        Shop.await(() -> listed(adapter, order.showOrderId));

        final ProgressQueryActivity progress = Shop.open(ProgressQueryActivity.class,
                new Intent(after, ProgressQueryActivity.class).putExtra("orderId", order.showOrderId));
        // Polls until the progress list shows 退货申请中 in its tv_query_state view.
        Shop.await(() -> "退货申请中".equals(Shop.text(progress.findViewById(R.id.lv_listView), R.id.tv_query_state)));
    }

    /** J41: 退货审核通过后填写物流单号(快递公司必填),单号到达后端 */
    @Test
    public void waybillOfAnApprovedReturnReachesTheBackend() {
        // With status 8 the detail shows 退货申请通过, and the full-width bottom button opens the
        // return-address dialog.
        BackendState.Order order = Shop.copyOrder("G20261206001", 8);
        OrderDetailedActivity detail = OrderDetailedActivityTest.openDetail(order.showOrderId);
        OrderDetailedActivityTest.awaitState(detail, "退货申请通过");
        Shop.click(detail, R.id.tv_detailed_full_buyButton);
        Dialog returnAddress = ShadowDialog.getLatestDialog();
        Shop.click(returnAddress.findViewById(R.id.seed_off_button));
        // Sending off from the return-address dialog must open a second dialog for the waybill;
        // assertNotSame makes sure the test is not reading the first dialog again.
        Dialog waybill = ShadowDialog.getLatestDialog();
        assertNotSame(returnAddress, waybill);

        ((EditText) waybill.findViewById(R.id.editText2)).setText("SF1234567890");
        // Only the waybill number is filled and editText1 is empty, so confirming must give the
        // empty-input toast, and the same dialog is reused for the retry.
        Shop.click(waybill.findViewById(R.id.input_complete_button));
        Shop.awaitToast("输入的信息不能为空");
        ((EditText) waybill.findViewById(R.id.editText1)).setText("顺丰速运");
        Shop.click(waybill.findViewById(R.id.input_complete_button));
        Shop.awaitToast(detail.getString(R.string.input_delivery_info_success));
        // Once both fields are filled, the backend stores the number and the order moves from
        // status 8 to 10.
        assertEquals("SF1234567890", order.deliveryNo);
        assertEquals(10, order.status);
    }
}
