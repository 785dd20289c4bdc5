/*
 * Checks the master order detail screen in three states: newly reserved and unpaid, cancelled and
 * then deleted, and completed. reserve creates a fresh order through API with the price, date and
 * time type that master 301's detail returns, so each run gets its own order number; login must
 * come first, as each test does. Tests open the screen with an orderId and an orderSkip of 999 or
 * -1, then wait for the status hint text. Button effects are checked through the next started
 * intent, the latest dialog and a new orderDetailed query to the backend.
 */
package com.jalnevan.app.services.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.model.ReserveMasterModel;
import com.jalnevan.app.api.model.SkipPayParamsModel;
import com.jalnevan.app.api.response.MasterOrderResponse;
import com.jalnevan.app.api.response.MasterProductDetailResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.response.OrderDetailResponse;
import com.jalnevan.app.api.vo.MasterProductDetailVo;
import com.jalnevan.app.services.widget.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MasterOrderDetailedActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MasterOrderDetailedActivity open(String orderId, int orderSkip) {
        // Builds and sets up the screen with the order id and the orderSkip extra that tells it
        // where it was opened from.
        return Robolectric.buildActivity(MasterOrderDetailedActivity.class, new Intent(app, MasterOrderDetailedActivity.class)
                .putExtra("orderId", orderId).putExtra("orderSkip", orderSkip)).setup().get();
    }

    private void awaitText(TextView view, int resId) {
        Backend.await(() -> app.getString(resId).equals(view.getText().toString()));
    }

    private Intent nextStarted() {
        // Waits until an intent has been recorded and then takes it; callers clear the queue first
        // wherever an older intent could be read instead.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** 新预约一单(大师详情给出的最近可约时段),待付款 */
    private String reserve() {
        // Reads master 301's current price, date and time type so the new order uses the slot the
        // detail reports.
        Backend.Result<MasterProductDetailResponse> detail = new Backend.Result<>();
        API.masterDetailed(app, 301L, null, null, detail);
        MasterProductDetailVo slot = detail.ok().getData();
        ReserveMasterModel model = new ReserveMasterModel();
        model.setId(301L);
        model.setPrice(slot.getPrice());
        model.setTool("1");
        model.setMaterial("1");
        model.setDateArrang(slot.getDateArrang());
        model.setTimeType(slot.getTimeType());
        Backend.Result<MasterOrderResponse> created = new Backend.Result<>();
        API.addMasterOrder(app, model, created);
        // Returns the display order id, which is what the screen and orderDetailed take as
        // orderId.
        return created.ok().getData().getShowOrderId();
    }

    @Test
    public void newReservationPaysCancelsWithAReasonBuysAgainAndLeadsToMyOrders() {
        MasterDetailedActivityTest.login(app);
        String orderId = reserve();
        MasterOrderDetailedActivity screen = open(orderId, 999);
        TextView hint = (TextView) screen.findViewById(R.id.tv_cancel_order_hint);
        // The pay-tab hint marks the order as unpaid; the order number shown must match the
        // created one.
        awaitText(hint, R.string.tab_pay);
        assertEquals(orderId, ((TextView) screen.findViewById(R.id.tv_master_orderNumber)).getText().toString());

        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.immediately_payment_button).performClick();
        Intent pay = nextStarted();
        // Paying opens the cashier desk, with the order id inside the serialized payData.
        assertEquals("com.jalnevan.app.action.CASHIER_DESK", pay.getAction());
        assertEquals(orderId, ((SkipPayParamsModel) pay.getSerializableExtra("payData")).getShowOrderId());

        screen.findViewById(R.id.cancel_order_button).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Chooses the third cancel reason and submits. The hint must switch to cancelled and the
        // backend status to 2.
        reasons.findViewById(R.id.cancel_cause3).performClick();
        reasons.findViewById(R.id.submit_apply_button).performClick();
        awaitText(hint, R.string.mine_order_cancel);
        Backend.Result<OrderDetailResponse> held = new Backend.Result<>();
        API.orderDetailed(app, orderId, held);
        assertEquals(Integer.valueOf(2), held.ok().getData().getMasterOrder().getStatus());

        // On a cancelled order the same button buys again: it opens master 301's detail screen.
        screen.findViewById(R.id.immediately_payment_button).performClick();
        Intent again = nextStarted();
        assertEquals(MasterDetailedActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(301L, again.getLongExtra("detailedId", -1));

        // 返回:手机上 Activity.onBackPressed 对非根页面调用 finish()(Robolectric 的影子类跳过了子类的 finish)
        screen.finish();
        Dialog leave = ShadowDialog.getLatestDialog();
        // Confirming the leave dialog opens my orders and the screen finishes.
        leave.findViewById(R.id.confirm_button).performClick();
        assertEquals("com.jalnevan.app.action.MINE_ORDER", nextStarted().getAction());
        assertTrue(screen.isFinishing());
    }

    /** 刚预约又退掉的一单:删除后页面直接关闭,不再问是否前往我的订单 */
    @Test
    public void deletingAJustReservedOrderClosesTheScreenWithoutAsking() {
        MasterDetailedActivityTest.login(app);
        String orderId = reserve();
        Backend.Result<NullDataResponse> cancelled = new Backend.Result<>();
        // Cancels through API with reason "3" before the screen opens; calling ok() makes the test
        // fail here if cancelling did not succeed.
        API.cancelOrder(app, orderId, "3", cancelled);
        cancelled.ok();
        MasterOrderDetailedActivity screen = open(orderId, 999);
        awaitText((TextView) screen.findViewById(R.id.tv_cancel_order_hint), R.string.mine_order_cancel);

        // On a cancelled order this button deletes. The screen must finish with the delete toast
        // and show no MessageDialog asking where to go.
        screen.findViewById(R.id.cancel_order_button).performClick();
        Backend.await(screen::isFinishing);
        assertEquals(app.getString(R.string.delete_order_success), Screen.toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Backend.Result<OrderDetailResponse> gone = new Backend.Result<>();
        API.orderDetailed(app, orderId, gone);
        // The deleted order can no longer be fetched: the backend result carries an error.
        assertNotNull(gone.await().error);
    }

    @Test
    public void completedMasterOrderOpensAfterSales() {
        MasterDetailedActivityTest.login(app);
        // A fixed completed order opened with orderSkip -1; its after-sales button must start the
        // apply-after-service action with the same order id.
        MasterOrderDetailedActivity screen = open("M20261120001", -1);
        awaitText((TextView) screen.findViewById(R.id.tv_cancel_order_hint), R.string.mine_order_business_complete);
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.apply_service_button).performClick();
        Intent apply = nextStarted();
        assertEquals("com.jalnevan.app.action.APPLY_AFTER_SERVICE", apply.getAction());
        assertEquals("M20261120001", apply.getStringExtra("orderId"));
    }
}
