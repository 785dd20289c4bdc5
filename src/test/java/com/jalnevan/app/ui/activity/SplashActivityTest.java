/*
 * Tests the splash screen's start-up routing: a first launch going to the personality page and
 * then to main on the home tab, no navigation after back is pressed during the wait, and closing
 * when the phone permission is refused. Permissions go through Robolectric's shadow. Tests either
 * grant them up front or read the last permission request and answer onRequestPermissionsResult by
 * hand.
 */
package com.jalnevan.app.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.RadioButton;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.base.App;
import com.jalnevan.app.home.ui.fragment.HomeFragment;
import com.jalnevan.app.mine.ui.activity.PersonalityInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        Backend.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstLaunchShowsPersonalityThenMainOnHomeTab() {
        // Granted before start, so the splash can move on without a permission request to answer.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupActivity(SplashActivity.class);
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.jalnevan.app.action.PERSONALITY_INFORMATION", next.getAction());
        // Routing to the personality page clears the first-launch flag.
        assertFalse(App.getInstance().getCurrentUser().getFirstInApp());

        PersonalityInformationActivity personality = Robolectric.buildActivity(PersonalityInformationActivity.class, next).setup().get();
        personality.findViewById(R.id.tv_skip).performClick();
        // Skipping starts MAIN at once, since the intent is read right after the tap with no wait.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.jalnevan.app.action.MAIN", main.getAction());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_main_home)).isChecked());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
    }

    /** 按过返回的启动页:三秒等待之后不再打开下一个页面 */
    @Test
    public void backDuringTheWaitOpensNoNextScreen() throws InterruptedException {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Robolectric records the permission request as a started activity, and taking it here
        // leaves the final check to see only later starts.
        shadowOf(app).getNextStartedActivity();   // 权限请求
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // 返回之后才允许权限,三秒等待在已关闭的启动页上开始
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // All permissions are granted only after back, so whatever the grant starts runs on a
        // finishing splash.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Null means nothing was started after back.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusingThePhonePermissionClosesTheApp() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // A single denied result is enough for the splash to finish.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }
}
