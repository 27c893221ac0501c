/*
 * Checks that a first launch of SplashActivity, with no saved user, builds the full tour: six
 * pager pages, a visible skip link and footer, and a clickable start button. A backend is started
 * before the test and stopped after it.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The program's start: SplashActivity, the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void firstRunShowsTheWholeTour() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Runs the tasks queued on the main looper during setup, so the pager and footer are in
        // their settled state before they are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skipTV).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl).getVisibility());
        assertTrue(((TextView) splash.findViewById(R.id.getStartedButton)).isClickable());
    }
}
