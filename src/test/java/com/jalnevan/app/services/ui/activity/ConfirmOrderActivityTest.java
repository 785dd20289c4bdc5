/*
 * Tests the confirm-order page: delivery time including the weekend calendar, a weekend answer
 * that comes from settlement, row reuse in the goods list, and the company invoice form. Each test
 * first settles the chosen goods through the API, as the cart does, then opens the page with the
 * goods list and the settlement result as extras. Screens the page launches, the calendar and the
 * invoice form, are built by hand from the intents it started. Their results come back either
 * through the dialog's tip text or through receiveResult.
 */
package com.jalnevan.app.services.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.model.InvoiceModel;
import com.jalnevan.app.api.response.GoodsOrderResponse;
import com.jalnevan.app.api.vo.ShoppingCartGoodsVo;
import com.jalnevan.app.master.ui.activity.CalendarActivity;
import com.jalnevan.app.services.widget.dialog.DeliveryGoodsTimeDialog;
import com.jalnevan.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 核对订单:配送时间(含周末日历)与发票
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // The backend starts before login so that the login call reaches it.
        Backend.server();
        app = RuntimeEnvironment.getApplication();
        Screen.login("13800000001", "123456");
    }

    private ConfirmOrderActivity open() {
        // One line: goods 1002 with sku 10021.
        return open(1002L, 10021L);
    }

    /** 像购物车一样先结算,再带着商品和结算结果打开核对订单 */
    private ConfirmOrderActivity open(long... goodsAndSkus) {
        // Reads the arguments as goods id and sku id pairs: open(1003L, 10031L, 1002L, 10021L)
        // gives two lines, each of quantity 1, and an odd count throws
        // ArrayIndexOutOfBoundsException on the last pair.
        ArrayList<ShoppingCartGoodsVo> list = new ArrayList<>();
        for (int i = 0; i < goodsAndSkus.length; i += 2) {
            ShoppingCartGoodsVo line = new ShoppingCartGoodsVo();
            line.setGoodsId(goodsAndSkus[i]);
            line.setSkuId(goodsAndSkus[i + 1]);
            line.setNum(1);
            list.add(line);
        }
        Backend.Result<GoodsOrderResponse> settled = new Backend.Result<>();
        // The settlement result is read with ok() before the page opens, so the page starts from a
        // finished settlement.
        API.settleAccounts(app, list, settled);
        Intent intent = new Intent(app, ConfirmOrderActivity.class);
        intent.putExtra("shoppingList", list);
        // The page gets both the goods list and the settlement data.
        intent.putExtra("shoppingVo", settled.ok().getData());
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    private void awaitToast(int resId) {
        // Checks only the latest toast, so it passes only while the expected toast is the most
        // recent one.
        Backend.await(() -> app.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 正在显示的该类对话框(加载中的对话框除外) */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return dialog;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 日历里某一天的格子 */
    private static View dayCell(View view, int day) {
        // Day cells are found by an Integer tag equal to the day number; the search is depth-first
        // and returns the first match.
        if (Integer.valueOf(day).equals(view.getTag())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = dayCell(group.getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 下个月第一个星期几 */
    private static Calendar nextMonthFirst(int dayOfWeek) {
        // Example: when next month starts on a Wednesday, the loop steps from the 1st to the 6th
        // for Monday and stops on the 4th for Saturday.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        // Adding the month first and then setting day 1 keeps a 31st today inside next month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        while (c.get(Calendar.DAY_OF_WEEK) != dayOfWeek) c.add(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    @Test
    public void weekendDeliveryTakesASaturdayFromTheCalendar() {
        ConfirmOrderActivity confirm = open();
        View root = confirm.getWindow().getDecorView();
        // Layout comes first so the delivery row can be clicked.
        Screen.layout(root);
        root.findViewById(R.id.rl_order_delivery_way).performClick();
        Dialog dialog = shown(DeliveryGoodsTimeDialog.class);
        TextView tip = dialog.findViewById(R.id.tv_today_delivery);
        // The tip fills in asynchronously, so the test waits until it carries a date.
        Backend.await(() -> tip.getText().toString().startsWith("预计 "));

        // Picks the second option; select_time then starts the calendar.
        dialog.findViewById(R.id.rl_checkbox_container2).performClick();
        dialog.findViewById(R.id.select_time_button).performClick();
        Intent calendarIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.jalnevan.app.action.CALENDAR", calendarIntent.getAction());
        // The calendar receives calendar 223 and weekend true.
        assertEquals(223, calendarIntent.getIntExtra("calendar", 0));
        assertTrue(calendarIntent.getBooleanExtra("weekend", false));

        // Built from the captured intent, since Robolectric does not start it.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, calendarIntent).setup().get();
        View calendarRoot = calendar.getWindow().getDecorView();
        // The > control moves to next month, where the days below are counted.
        Screen.click(calendarRoot, ">");
        // A Monday click leaves the calendar open, and the Saturday click finishes it.
        dayCell(calendarRoot, nextMonthFirst(Calendar.MONDAY).get(Calendar.DAY_OF_MONTH)).performClick();
        assertFalse(calendar.isFinishing());
        Calendar saturday = nextMonthFirst(Calendar.SATURDAY);
        dayCell(calendarRoot, saturday.get(Calendar.DAY_OF_MONTH)).performClick();
        assertTrue(calendar.isFinishing());

        // yyyy-MM-dd is the form the tip text uses.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(saturday.getTime());
        // The chosen date reaches the still-open dialog after the calendar finishes.
        Backend.await(() -> tip.getText().toString().equals("预计 " + date + " 送达"));
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals(confirm.getString(R.string.weekend_delivery), text(root, R.id.tv_order_select_day));
        // The page line joins the tip text and the shipping note.
        assertEquals("预计 " + date + " 送达  包邮", text(root, R.id.tv_order_certainly));
    }

    /** 结算答周末配送:不打开配送方式直接提交,订单也是周末配送 */
    @Test
    public void theSettlementsWeekendDeliveryIsWhatTheOrderTakes() throws Exception {
        // Wraps the settle route so its JSON carries deliveryDateType "2"; the original goes back
        // in finally once the page has opened with that settlement.
        Map<String, BackendServer.Handler> routes = Backend.routes("literalRoutes");
        BackendServer.Handler settle = routes.get("api/cart/settleAccounts");
        routes.put("api/cart/settleAccounts", r -> {
            JsonObject vo = (JsonObject) settle.handle(r);
            vo.addProperty("deliveryDateType", "2");
            return vo;
        });
        ConfirmOrderActivity confirm;
        try {
            confirm = open();
        } finally {
            routes.put("api/cart/settleAccounts", settle);
        }
        View root = confirm.getWindow().getDecorView();
        Screen.layout(root);
        // Weekend delivery shows without the delivery dialog ever being opened.
        assertEquals(confirm.getString(R.string.weekend_delivery), text(root, R.id.tv_order_select_day));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // 过了防连点的间隔
        root.findViewById(R.id.confirm_money_button).performClick();
        // Submitting creates the order, then starts the detail action with its id.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.jalnevan.app.action.ORDER_DETAILED", detail.getAction());
        // The stored order keeps the settlement's deliveryDateType.
        assertEquals("2", Backend.server().state().orderById(detail.getStringExtra("orderId")).deliveryDateType);
    }

    /** 缺货商品的一行被列表复用给有货的商品时,不再留着缺货的样子 */
    @Test
    public void aRowReusedFromAnOutOfStockItemShowsTheNextItemAsItIs() {
        ConfirmOrderActivity confirm = open(1003L, 10031L, 1002L, 10021L);
        ListView list = (ListView) confirm.findViewById(R.id.order_detailed_listView);
        // The ListView wraps the adapter because it has headers; rows come from the inner adapter,
        // so positions count goods only.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // A null convertView builds a fresh row, and row 0 is expected to show the out-of-stock
        // state.
        View row = adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_lose).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_order_money).getVisibility());

        // Passing the first row back as convertView forces reuse, so every view the first item hid
        // or showed must be reset for the second.
        row = adapter.getView(1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.tv_lose).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_collection).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_order_money).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_order_number).getVisibility());
    }

    @Test
    public void companyInvoiceNeedsTaxNumberThenReturnsTheModel() {
        ConfirmOrderActivity confirm = open();
        View root = confirm.getWindow().getDecorView();
        Screen.layout(root);
        root.findViewById(R.id.rl_invoice_container).performClick();
        // The invoice form is started for a result; its intent is captured here.
        ShadowActivity.IntentForResult forResult = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(InvoiceInformationActivity.class.getName(), forResult.intent.getComponent().getClassName());

        // Built by hand from the captured intent.
        InvoiceInformationActivity invoice = Robolectric.buildActivity(InvoiceInformationActivity.class, forResult.intent).setup().get();
        View form = invoice.getWindow().getDecorView();
        // The form prefills the logged-in user's mobile.
        assertEquals("13800000001", text(form, R.id.et_invoice_mobile));
        // Choosing the company title means a tax number is required.
        form.findViewById(R.id.tv_invoice_unit).performClick();
        ((EditText) form.findViewById(R.id.et_invoice_unitName)).setText("甜品屋有限公司");
        ((EditText) form.findViewById(R.id.et_invoice_name)).setText("张小烘");
        Screen.click(form, invoice.getString(R.string.save));
        // Saving without a tax number toasts and keeps the form open.
        awaitToast(R.string.please_input_number);
        assertFalse(invoice.isFinishing());

        ((EditText) form.findViewById(R.id.tv_invoice_ratePaying)).setText("91440300MA5D000000");
        // With the tax number filled in, save finishes with RESULT_OK.
        Screen.click(form, invoice.getString(R.string.save));
        assertTrue(invoice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
        Intent result = shadowOf(invoice).getResultIntent();
        // The result carries the InvoiceModel under activityData; the company choice gives title
        // type 1.
        InvoiceModel model = (InvoiceModel) result.getSerializableExtra("activityData");
        assertEquals(Byte.valueOf((byte) 1), model.getTitleType());
        assertEquals("甜品屋有限公司", model.getTitle());
        assertEquals("91440300MA5D000000", model.getNsrsbh());
        assertEquals("张小烘", model.getInvoiceRecipientName());

        // Hands the result back to the confirm page, which then shows the electronic invoice type.
        shadowOf(confirm).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        assertEquals(confirm.getString(R.string.electronic_invoice), text(root, R.id.tv_invoice_type));
    }
}
