/*
 * Checks BaseActivity.showFragment on a minimal activity whose only content is a FrameLayout with
 * id 1, which serves as the container. Showing a class a second time returns the same instance,
 * unhides it and hides the other one, so the fragment manager ends with exactly two fragments.
 */
package com.jalnevan.app.base.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class TabActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // Id 1 is the container id passed to every showFragment call below. Without a view of
            // that id, the fragment has no place to attach.
            container.setId(1);
            setContentView(container);
        }
    }

    public static class FirstFragment extends Fragment {
    }

    public static class SecondFragment extends Fragment {
    }

    @Test
    public void showFragmentKeepsOneInstancePerClassAndHidesTheOthers() {
        TabActivity activity = Robolectric.setupActivity(TabActivity.class);
        Fragment first = activity.showFragment(FirstFragment.class, 1);
        assertNotNull("a new fragment gets arguments", first.getArguments());

        Fragment second = activity.showFragment(SecondFragment.class, 1);
        assertTrue(first.isHidden());
        assertFalse(second.isHidden());

        assertSame(first, activity.showFragment(FirstFragment.class, 1));
        assertFalse(first.isHidden());
        assertTrue(second.isHidden());
        // The count is two, not three, because the third call reused the first fragment instead of
        // adding another.
        assertTrue(activity.getSupportFragmentManager().getFragments().size() == 2);
    }
}
