/*
 * Opens MainActivity with mainSkip 1 on a 1000dp-tall screen and waits for the masters list. It
 * checks the seat count shown for an open class and the closing text shown for a closed one.
 * Tapping a closed class or one with no seat left gives a toast. Tapping an open class starts
 * MasterDetailedActivity with its id as a long extra.
 */
package com.jalnevan.app.master.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.services.ui.activity.MasterDetailedActivity;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MasterFragmentTest {

    /** 列表中标题为 title 的那一行 */
    private static View row(RecyclerView list, String title) {
        // Only attached children are searched, so a row that is not laid out gives null. The await
        // below polls until the row appears.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_master_title);
            if (name != null && title.equals(name.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void masterTabListsMastersAndTapsFollowTheirState() {
        Backend.server();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("mainSkip", 1)).setup().get();
        RefreshLoadRecyclerView view = (RefreshLoadRecyclerView) main.findViewById(R.id.refresh_recyclerView);
        final RecyclerView list = view.getRefreshLoadRecyclerView();
        Backend.await(() -> row(list, "翻糖蛋糕大师课") != null);

        View open = row(list, "家庭烘焙入门课");
        // An open class shows a count ending in the seat character, while a closed one shows the
        // closing string.
        assertTrue(((TextView) open.findViewById(R.id.tv_master_number)).getText().toString().endsWith("席"));
        View closed = row(list, "法式马卡龙私教");
        assertEquals(app.getString(R.string.closing),
                ((TextView) closed.findViewById(R.id.tv_master_number)).getText().toString());

        closed.performClick();
        Backend.await(() -> app.getString(R.string.now_already_closing).equals(ShadowToast.getTextOfLatestToast()));
        // This class has no seat left, so the tap gives the order_not_seat toast instead of
        // opening details.
        row(list, "翻糖蛋糕大师课").performClick();
        Backend.await(() -> app.getString(R.string.order_not_seat).equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so the next started intent is the one caused by this tap.
        shadowOf(app).clearNextStartedActivities();
        open.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MasterDetailedActivity.class.getName(), next.getComponent().getClassName());
        // The id travels as a long extra. getLongExtra returns -1 if the extra is missing or has
        // another type, which would fail the check.
        assertEquals(301L, next.getLongExtra("detailedId", -1));
    }
}
