/*
 * Walks through reserving master 301: detail screen, calendar, time-of-day dialog, then reserve.
 * It checks both the intents each step starts and the order the backend saved. login signs in the
 * seed account through API and stores its tokens on App's current user before any screen is built,
 * and the order-detail tests reuse it. day and text search the view tree depth-first for calendar
 * cells and labelled views. The date expected on the detail screen is rebuilt from next month and
 * the tag of the tapped cell, and the saved order is compared against it.
 */
package com.jalnevan.app.services.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.model.LoginModel;
import com.jalnevan.app.api.response.LoginResponse;
import com.jalnevan.app.api.response.OrderDetailResponse;
import com.jalnevan.app.api.vo.LoginVo;
import com.jalnevan.app.api.vo.MasterOrderVo;
import com.jalnevan.app.base.App;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.model.ClientInfoModel;
import com.jalnevan.app.base.util.Md5Utils;
import com.jalnevan.app.master.ui.activity.CalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MasterDetailedActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** 以种子用户登录,如同登录界面保存的那样 */
    static void login(Application app) {
        Backend.server();
        User user = App.getInstance().getCurrentUser();
        user.setClientInfoOrJson(new ClientInfoModel());
        LoginModel model = new LoginModel();
        model.setLoginType(1);
        model.setUserName("13800000001");
        // The password is sent as its MD5 hash, not as plain text.
        model.setPassword(Md5Utils.md5("123456"));
        Backend.Result<LoginResponse> result = new Backend.Result<>();
        API.login(app, model, result);
        LoginVo login = result.ok().getData();
        // Only the two tokens and the login flag are stored on the user; no login screen is
        // involved.
        user.storeAccessToken(login.getAccessToken());
        user.storeUserToken(login.getUserToken());
        user.setLogin(true);
    }

    /** 日历中的日期格子:marked 为 true 取第一个有排期(着色)的日子,否则取第一个没有排期的 */
    private static TextView day(ViewGroup group, boolean marked) {
        // A leaf counts as a day cell only if its tag is an Integer (the day number used later)
        // and its background is a ColorDrawable. A non-zero colour means scheduled, so marked=true
        // matches coloured cells and marked=false matches colour-0 cells. For example, a cell
        // tagged 5 with colour 0 is returned for false. Nested groups are searched before later
        // siblings, and null means no match.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                TextView found = day((ViewGroup) child, marked);
                if (found != null) return found;
            } else if (child.getTag() instanceof Integer && child.getBackground() instanceof ColorDrawable
                    && (((ColorDrawable) child.getBackground()).getColor() != 0) == marked) {
                return (TextView) child;
            }
        }
        return null;
    }

    private static View text(ViewGroup group, String text) {
        // Returns the first leaf TextView whose text equals the given string exactly, searching
        // nested groups first; null if none matches.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = text((ViewGroup) child, text);
                if (found != null) return found;
            } else if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    private void awaitToast(int resId) {
        Backend.await(() -> app.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reserveAScheduledDateAndTimeWithTheMasterBringingTools() {
        login(app);
        MasterDetailedActivity detail = Robolectric.buildActivity(MasterDetailedActivity.class,
                new Intent(app, MasterDetailedActivity.class).putExtra("detailedId", 301L)).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tool_bar_title);
        Backend.await(() -> "家庭烘焙入门课".equals(title.getText().toString()));
        // The master-brings-tools button must be visible; the test clicks it and later expects the
        // saved order's tool field to be "2".
        View masterBrings = detail.findViewById(R.id.tool_master_belt_button);
        assertEquals(View.VISIBLE, masterBrings.getVisibility());
        masterBrings.performClick();

        // Clears recorded intents so the next one read is the calendar launch from the date row.
        shadowOf(app).clearNextStartedActivities();
        detail.findViewById(R.id.rl_master_dateContainer).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.jalnevan.app.action.CALENDAR", open.getAction());
        // The calendar intent must carry the code 222 and master id 301.
        assertEquals(222, open.getIntExtra("calendar", 0));
        assertEquals(301L, open.getLongExtra("masterId", -1));

        // Builds CalendarActivity from that same intent so it receives those extras.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, open).setup().get();
        ViewGroup grid = (ViewGroup) calendar.findViewById(R.id.calendarView);
        // Moves the calendar to next month with the ">" label, then waits until at least one
        // scheduled (coloured) day has loaded.
        text(grid, ">").performClick();
        Backend.await(() -> day(grid, true) != null);
        // Tapping an unscheduled day should only produce the not-a-master-day toast.
        day(grid, false).performClick();
        awaitToast(R.string.not_master_hint);

        TextView scheduled = day(grid, true);
        scheduled.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View morning = dialog.findViewById(R.id.before_button);
        // Picks morning when its button is enabled and afternoon otherwise, and records "1" or "2"
        // to match for the final check on the saved order.
        String timeType = morning.isEnabled() ? "1" : "2";
        (morning.isEnabled() ? morning : dialog.findViewById(R.id.after_button)).performClick();
        dialog.findViewById(R.id.confirm_time_button).performClick();
        // Confirming the time must close the calendar.
        assertTrue(calendar.isFinishing());

        // Expected date string: year and month of next month plus the tapped tag. Calendar.MONTH
        // is zero-based, hence the +1, so month index 0 of year Y with tag 5 gives Y-01-05. Adding
        // a month to the last month rolls the year forward.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        String date = String.format("%d-%02d-%02d", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1,
                (Integer) scheduled.getTag());
        TextView dateText = (TextView) detail.findViewById(R.id.tv_master_date);
        // startsWith, because the text may carry more after the date.
        Backend.await(() -> dateText.getText().toString().startsWith(date));

        // Clears intents again so the reserve click's intent is the one read.
        shadowOf(app).clearNextStartedActivities();
        detail.findViewById(R.id.reserve_button).performClick();
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(MasterOrderDetailedActivity.class.getName(), order.getComponent().getClassName());
        // The order screen is opened with orderSkip 999, the same value the order-detail tests
        // pass to simulate coming from a new reservation.
        assertEquals(999, order.getIntExtra("orderSkip", -1));

        // Reads the saved order back from the backend and checks date, time type, tool "2" and
        // status 1.
        Backend.Result<OrderDetailResponse> held = new Backend.Result<>();
        API.orderDetailed(app, order.getStringExtra("orderId"), held);
        MasterOrderVo saved = held.ok().getData().getMasterOrder();
        assertEquals(date, saved.getDateArrang());
        assertEquals(timeType, saved.getTimeType());
        assertEquals("2", saved.getTool());
        assertEquals(Integer.valueOf(1), saved.getStatus());
    }
}
