/*
 * Checks where each settings row leads, first logged out and then after login on the same
 * activity. tap clicks a row and names the started screen by its class, or by its action when the
 * intent has no component.
 */
package com.jalnevan.app.mine.ui.activity;

import android.app.Application;
import android.content.Intent;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * An explicit intent yields its class name and an implicit one its action; a click that starts
     * nothing leaves next null and throws.
     */
    private String tap(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void rowsOpenTheirScreensAndAccountNeedsLogin() {
        Backend.server();
        Application app = RuntimeEnvironment.getApplication();
        // Clears the stored login so that the account row must lead to the login action.
        App.getInstance().getCurrentUser().exitLoginRemoveSaveData();
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(app.getString(R.string.setting), activity.getTitle().toString());
        assertEquals("com.jalnevan.app.action.LOGIN", tap(activity, R.id.tv_account_setting));
        assertEquals(ContactServiceActivity.class.getName(), tap(activity, R.id.tv_contact_service));
        assertEquals(AboutUsActivity.class.getName(), tap(activity, R.id.tv_about_us));

        // After login on the same activity the account row opens account settings instead, so the
        // row reads login state when clicked.
        Screen.login("13800000001", "123456");
        assertEquals(AccountSettingActivity.class.getName(), tap(activity, R.id.tv_account_setting));
    }
}
