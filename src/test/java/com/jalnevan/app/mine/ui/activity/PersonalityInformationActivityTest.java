/*
 * Checks that the gender, tools and preference choices made on the personality screen reach the
 * server for a logged-in user. The test waits for the current choices to load, taps rows, records
 * which icons end up selected, submits, and polls the stored user record.
 */
package com.jalnevan.app.mine.ui.activity;

import android.widget.ImageView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.backend.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalityInformationActivityTest {

    @Test
    public void choicesOfALoggedInUserReachTheServer() {
        Backend.server();
        Screen.login("13800000001", "123456");
        BackendState.User stored = Backend.server().state().userByMobile("13800000001");
        PersonalityInformationActivity activity = Robolectric.setupActivity(PersonalityInformationActivity.class);
        ImageView girl = (ImageView) activity.findViewById(R.id.iv_girl);
        ImageView boy = (ImageView) activity.findViewById(R.id.iv_boy);
        // Either gender icon being selected shows the saved profile has loaded, so the taps start
        // from a known state.
        Backend.await(() -> girl.isSelected() || boy.isSelected());

        activity.findViewById(R.id.rl_boy_container).performClick();
        activity.findViewById(R.id.rl_prepare_container).performClick();
        activity.findViewById(R.id.rl_rests_container).performClick();
        // The expected set is read from the icons after the taps, because taps toggle and the
        // starting state comes from the server; cake maps to "1", bread to "2", rests to "0".
        Set<String> preferences = new HashSet<>();
        if (activity.findViewById(R.id.iv_cake).isSelected()) preferences.add("1");
        if (activity.findViewById(R.id.iv_bread).isSelected()) preferences.add("2");
        if (activity.findViewById(R.id.iv_rests).isSelected()) preferences.add("0");
        activity.findViewById(R.id.tv_select_complete).performClick();
        assertTrue(activity.isFinishing());

        // Polls because the stored record may change only after the page has finished; preferences
        // compare as sets, so their order does not matter.
        Backend.await(() -> "1".equals(stored.gender) && "0".equals(stored.hasTools)
                && preferences.equals(new HashSet<>(stored.preferences)));
    }
}
