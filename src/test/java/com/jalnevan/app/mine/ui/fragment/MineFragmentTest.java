/*
 * Tests the mine tab of MainActivity logged out and logged in. mineTab opens MainActivity on that
 * tab and polls until the header's mobile text equals the expected value. The logged-in test reads
 * the to-pay count through the API itself and checks the badge against it.
 */
package com.jalnevan.app.mine.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.UserCenterResponse;
import com.jalnevan.app.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        // Starts the backend before any screen is built.
        Backend.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** 打开"我的"页,等到头部显示 text */
    private View mineTab(String text) {
        // mainSkip 4 is the extra this test uses to land on the tab.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("mainSkip", 4)).setup().get();
        View list = activity.findViewById(R.id.mine_recyclerView);
        Backend.await(() -> {
            // Lays out on every poll, since rows may appear only after the data arrives.
            Screen.layout(list);
            TextView mobile = list.findViewById(R.id.tv_mine_mobile);
            return mobile != null && text.equals(mobile.getText().toString());
        });
        return list;
    }

    @Test
    public void loggedOutShowsLoginRegisterAndItemsOpenLogin() {
        View header = mineTab(app.getString(R.string.login_register));
        header.findViewById(R.id.rl_mine_order).performClick();
        // Logged out, the order row leads to the login action.
        assertEquals("com.jalnevan.app.action.LOGIN", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void loggedInShowsNicknameAndToPayCount() {
        Screen.login("13800000001", "123456");
        Backend.Result<UserCenterResponse> center = new Backend.Result<>();
        API.userCenter(app, center);
        // The badge is compared with the count the server returns, not with a fixed number.
        int toPay = center.ok().getData().getWaitingPayCount();
        View header = mineTab(Backend.server().state().userByMobile("13800000001").nickName);
        TextView badge = header.findViewById(R.id.tv_mine_message1);
        // A count of zero hides the badge; a positive count shows it with the number as its text.
        assertEquals(toPay > 0 ? View.VISIBLE : View.GONE, badge.getVisibility());
        if (toPay > 0) assertEquals(String.valueOf(toPay), badge.getText().toString());
    }
}
