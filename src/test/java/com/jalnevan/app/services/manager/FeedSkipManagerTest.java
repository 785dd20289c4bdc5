/*
 * Checks FeedSkipManager.skip for each feed type code from "1" to "10" by reading the intent it
 * starts, or finding none. The test subscribes itself to EventBus only around type "8", and
 * collects the tab event types into tabs.
 */
package com.jalnevan.app.services.manager;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.api.event.MainTabEvent;
import com.jalnevan.app.services.ui.activity.AstirDetailedActivity;
import com.jalnevan.app.services.ui.activity.ContentDetailedActivity;
import com.jalnevan.app.services.ui.activity.ContentListActivity;
import com.jalnevan.app.services.ui.activity.NoteDetailedActivity;
import com.jalnevan.app.services.ui.activity.ProductDetailedActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedSkipManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onTab while the test is registered.
     */
    private final List<Integer> tabs = new ArrayList<>();

    @Subscribe
    public void onTab(MainTabEvent event) {
        tabs.add(event.getType());
    }

    private Intent skip(String type, String value) {
        FeedSkipManager.skip(app, type, value);
        // getNextStartedActivity also removes the intent, so each call sees only what this skip
        // started; null means nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** J15:每种类型打开它的页面并带上参数 */
    @Test
    public void eachTypeStartsItsScreenWithItsExtras() {
        Intent product = skip("1", "1001");
        assertScreen(ProductDetailedActivity.class, product);
        // Type and id pass through as string extras.
        assertEquals("1", product.getStringExtra("detailedType"));
        assertEquals("1001", product.getStringExtra("detailedId"));

        // With no app to handle the web link, nothing starts and a toast is shown.
        assertNull("no browser", skip("2", "www.sweetshop.example"));
        assertEquals(app.getString(R.string.hint_mobile), Screen.toast());
        // Registers a browser activity for http view intents so that the link can resolve.
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.browser", "Browser"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.browser", "Browser"), browser);
        Intent chooser = skip("2", "www.sweetshop.example");
        // With a handler present, the link goes through a chooser that wraps the view intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The bare host gets an http scheme in front before it is parsed.
        assertEquals(Uri.parse("http://www.sweetshop.example"), view.getData());
        // A null value starts nothing.
        assertNull("a link with no address opens nothing", skip("2", null));

        // Type "3" starts nothing.
        assertNull(skip("3", "1"));
        Intent category = skip("4", "11");
        assertEquals("com.jalnevan.app.action.PRODUCT_FILTER", category.getAction());
        // The value is parsed into a long extra, so "11" becomes 11L; -1 would mean the extra was
        // missing.
        assertEquals(11L, category.getLongExtra("goodsKey", -1));

        Intent promotion = skip("5", "501");
        assertScreen(AstirDetailedActivity.class, promotion);
        assertEquals("501", promotion.getStringExtra("detailedId"));
        Intent content = skip("6", "601");
        assertScreen(ContentDetailedActivity.class, content);
        assertEquals("6", content.getStringExtra("detailedType"));
        assertEquals("601", content.getStringExtra("detailedId"));
        // Type "7" opens the list even with an empty value.
        assertScreen(ContentListActivity.class, skip("7", ""));

        // Registration covers type "8" only; [1] means exactly one MainTabEvent, of type 1.
        EventBus.getDefault().register(this);
        assertNull(skip("8", ""));
        EventBus.getDefault().unregister(this);
        assertEquals("[1]", tabs.toString());
        // Type "9" starts nothing.
        assertNull(skip("9", ""));

        Intent custom = skip("10", "701");
        assertScreen(NoteDetailedActivity.class, custom);
        // Type "10" opens the note screen with an int type of 2 and the value as activityData.
        assertEquals(2, custom.getIntExtra("activityType", 0));
        assertEquals("701", custom.getStringExtra("activityData"));
    }
}
