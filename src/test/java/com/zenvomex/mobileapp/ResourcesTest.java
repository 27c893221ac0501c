/*
 * Checks resources against how the app uses them, inside a real FragmentActivity built by
 * Robolectric. Each layout id found by reflection on R.layout is inflated into a throwaway
 * FrameLayout parent, and two literal drawable ids and one drawable cast are checked.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout inflates with the view classes the code casts to; pinned ids and cast drawables hold. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each public field of R.layout is a static layout id, so getInt(null) reads it with no
        // instance.
        for (Field f : R.layout.class.getFields()) {
            if (f.getName().startsWith("abs__")) {
                continue; // ActionBarSherlock's own
            }
            try {
                // attachToRoot is false, so layout params resolve against a FrameLayout without
                // adding the view anywhere.
                assertNotNull(activity.getLayoutInflater().inflate(f.getInt(null), new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                // Wrapping the error names the failing layout, which an inflate exception alone
                // would not say.
                throw new AssertionError("layout " + f.getName(), e);
            }
        }
    }

    @Test
    public void markerIdsAndCastDrawables() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The literal ids must keep resolving to these entry names, so a resource change that
        // shifts them fails here.
        assertEquals("marker_1", activity.getResources().getResourceEntryName(2130837963));
        assertEquals("marker_99", activity.getResources().getResourceEntryName(2130838061));
        // The cast throws ClassCastException if anim_progressbar stops being an animation-list
        // drawable.
        assertNotNull((AnimationDrawable) activity.getResources().getDrawable(R.drawable.anim_progressbar));
    }
}
