/*
 * Tests the main screen: the version-update dialog on start, a forced update whose download fails,
 * switching bottom tabs by button and by EventBus event, and pressing back twice to exit. setUp
 * starts the in-process backend, and the update tests grant storage permissions before starting
 * the activity. Each tab is a fragment found by its class-name tag, and it counts as shown only
 * while visible.
 */
package com.jalnevan.app.ui.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.api.event.MainTabEvent;
import com.jalnevan.app.goods.ui.fragment.GoodsFragment;
import com.jalnevan.app.home.ui.fragment.HomeFragment;
import com.jalnevan.app.master.ui.fragment.MasterFragment;
import com.jalnevan.app.mine.ui.fragment.MineFragment;
import com.jalnevan.app.shopping.ui.fragment.ShoppingFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() {
        Backend.server();
        app = RuntimeEnvironment.getApplication();
    }

    private static boolean shows(MainActivity activity, Class<?> tab) {
        // A fragment that was never added, or is hidden, does not count as shown.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tab.getName());
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupActivity(MainActivity.class);
        // The expected text is the seeded version content, and the wait ends once the latest
        // dialog is showing with that text somewhere in its views.
        String content = Backend.server().state().seed.getAsJsonObject("version").get("content").getAsString();
        Backend.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && Screen.texts(dialog.getWindow().getDecorView()).contains(content);
        });
    }

    /** 强制更新下载失败:提示,对话框还在,可以再点更新 */
    @Test
    public void aFailedForcedUpdateCanBeTriedAgain() {
        JsonObject version = Backend.server().state().seed.getAsJsonObject("version");
        // Changes the seeded isEnforce flag only until the dialog is up, then puts back "1" in
        // finally so later tests see the usual seed.
        version.addProperty("isEnforce", "0");
        Dialog[] dialog = new Dialog[1];
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            Robolectric.setupActivity(MainActivity.class);
            Backend.await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                    && dialog[0].findViewById(R.id.tv_update_confirm) != null);
        } finally {
            version.addProperty("isEnforce", "1");
        }
        TextView confirm = dialog[0].findViewById(R.id.tv_update_confirm);
        confirm.performClick();
        assertFalse(confirm.isEnabled());

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Takes this as the id of the most recent request, the request count minus one.
        long id = shadowOf(manager).getRequestCount() - 1;
        // The completion broadcast for that id leads to the failed-download toast. The button is
        // then enabled again and the dialog is still up.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertEquals(app.getString(R.string.update_download_failed), Screen.toast());
        assertTrue(confirm.isEnabled());
        assertTrue(dialog[0].isShowing());
    }

    @Test
    public void bottomButtonsEventsAndBackTwice() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Button i goes with tab i, and home comes last so the screen ends on it.
        int[] buttons = {R.id.rb_main_delivery, R.id.rb_main_goods, R.id.rb_main_shopping, R.id.rb_main_mine, R.id.rb_main_home};
        Class<?>[] tabs = {MasterFragment.class, GoodsFragment.class, ShoppingFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            for (int j = 0; j < tabs.length; j++) {
                // After each click only the matching tab is visible, and the message names the tab
                // being checked.
                assertEquals(tabs[j].getSimpleName(), i == j, shows(activity, tabs[j]));
            }
        }

        // Event index 3 selects the shopping tab, even though shopping is third in the arrays
        // above.
        EventBus.getDefault().post(new MainTabEvent(3));
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_main_shopping)).isChecked());
        assertTrue(shows(activity, ShoppingFragment.class));

        // Robolectric 的时钟从 0 起步:先让它走过两秒,第一次返回才不会被当成连按
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first back only shows the press-again toast, and a second back right after finishes
        // the activity.
        activity.onBackPressed();
        Backend.await(() -> app.getString(R.string.press_again_exit).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
