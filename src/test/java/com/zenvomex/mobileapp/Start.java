/*
 * Launches the app the way a launcher would and prints its first screen. It asks the package
 * manager for the package's launch intent, builds that activity under Robolectric, drains the main
 * looper and walks the window's view tree, printing the text of each visible TextView. The backend
 * runs only for this walk and is stopped in the finally block, even when launching throws.
 */
package com.zenvomex.mobileapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start command (README): starts the backend replacement, opens the launcher activity that the
 * manifest names under Robolectric and prints what the screen shows. Surefire runs it only when
 * asked for by name (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Backend backend = AppTestSupport.startBackend();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The class comes from the launch intent's component, so whichever activity the
            // manifest marks as launcher is the one built; asSubclass throws ClassCastException if
            // that class is not an Activity.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("=== " + activity.getClass().getName() + " (backend at " + backend.url() + ")");
            print(activity.getWindow().getDecorView(), "");
        } finally {
            backend.stop();
        }
    }

    /**
     * Depth-first walk. A view that is not VISIBLE, or has no on-screen rectangle, is skipped
     * together with its whole subtree. Each level adds two spaces, so a child of the decor view
     * prints at two spaces and its own child at four.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only TextViews with non-empty text are printed, and buttons and edit fields count as
        // TextViews; a group with no text of its own still passes the walk on to its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
