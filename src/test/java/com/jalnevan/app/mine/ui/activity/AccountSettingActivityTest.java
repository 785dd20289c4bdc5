/*
 * Tests AccountSettingActivity with 13800000001 logged in through Screen.login before the activity
 * starts. Binding sets a Weixin unionid on UMShareAPI and checks that the server stored it. A
 * second bind attempt must then be refused with a toast. Logout confirms the dialog, then checks
 * the server session, the User's login flag and token, and the intent back to the main action.
 * tearDown clears the Weixin data after each test.
 */
package com.jalnevan.app.mine.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.base.App;
import com.jalnevan.app.base.User;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {

    private Application app;
    private User user;
    private AccountSettingActivity activity;

    @Before
    public void setUp() {
        Backend.server();
        app = RuntimeEnvironment.getApplication();
        user = App.getInstance().getCurrentUser();
        // Login happens before the activity starts, so the activity opens with a logged-in user.
        Screen.login("13800000001", "123456");
        activity = Robolectric.setupActivity(AccountSettingActivity.class);
    }

    @After
    public void tearDown() {
        UMShareAPI.setPlatformUserData(SHARE_MEDIA.WEIXIN, null);
    }

    private void awaitToast(int resId) {
        String text = app.getString(resId);
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindWeixinOnceThenItIsAlreadyBound() {
        // Only a unionid is supplied, and the server user for this mobile must then carry it.
        UMShareAPI.setPlatformUserData(SHARE_MEDIA.WEIXIN, Collections.singletonMap("unionid", "wx-union-0111"));
        activity.findViewById(R.id.tv_relevance_weixin).performClick();
        awaitToast(R.string.relevance_weixin_success);
        assertEquals("wx-union-0111", Backend.server().state().userByMobile("13800000001").unionid);

        // A second tap with the same account must give the already-bound toast.
        activity.findViewById(R.id.tv_relevance_weixin).performClick();
        awaitToast(R.string.already_bind_weixin);
    }

    @Test
    public void logOutEndsTheSession() {
        // The token is saved before logout, so the server session can still be looked up after the
        // User clears its own copy.
        String token = user.getUserToken();
        activity.findViewById(R.id.login_out_button).performClick();
        // The latest dialog is the logout confirmation, and its confirm button sends the logout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        awaitToast(R.string.login_out_success);
        assertNull(Backend.server().state().session(token));
        assertFalse(user.isLogin());
        assertNull(user.getUserToken());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.jalnevan.app.action.MAIN", next.getAction());
    }
}
