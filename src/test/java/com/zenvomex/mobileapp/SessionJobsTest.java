/*
 * Runs the app's screens under Robolectric against a backend that each test starts fresh and
 * tearDown stops. The tests check how each screen recovers when the server has dropped the session
 * but the app still holds its saved login, and what logout clears. endServerSession goes through
 * the app's own HttpHelper, with a signedInOnServer check before and after, so each recovery test
 * begins from a known signed-out server state. get reads the server with an explicit cookie, so an
 * old session can still be probed after the app's prefs are wiped.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.zenvomex.mobileapp.network.HttpHelper;
import com.zenvomex.mobileapp.notifications.NotificationsActivity;
import com.zenvomex.mobileapp.share.ShareImageActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The session: signing the saved user in again when the server's session is gone, and logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    private Backend backend;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend and application context, so server state from one test
        // does not carry into the next.
        backend = AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The feed hears "logout" once the server session is gone, signs in again (LoginCheckTask, LoginTask) and reloads. */
    @Test
    public void feedSignsInAgainWhenTheServerSessionIsGone() throws Exception {
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        FeedActivity first = Robolectric.buildActivity(FeedActivity.class, new Intent()).setup().get();
        // The first feed must finish loading before the session is ended, so the second feed's
        // startup load is the one that has to recover.
        AppTestSupport.waitFor(() -> cityFeed(first).adapter.getCount() > 0);
        endServerSession();

        // A new activity is built rather than reusing the first one. Its startup load then meets
        // the dead session and has to sign in again before it can fill the adapter.
        FeedActivity later = Robolectric.buildActivity(FeedActivity.class, new Intent()).setup().get();
        AppTestSupport.waitFor(() -> cityFeed(later).adapter.getCount() > 0);
        assertEquals(1, cityFeed(later).adapter.values.get(0).action); // "Asha has joined"
        assertTrue(signedInOnServer());
    }

    private static FeedFragment cityFeed(FeedActivity feed) {
        return (FeedFragment) feed.getSupportFragmentManager().findFragmentByTag(feed.getTabFragmentA());
    }

    /** The notifications screen signs the saved user in again (SessionRequestTask) before it loads. */
    @Test
    public void notificationsScreenSignsInAgainWhenTheServerSessionIsGone() throws Exception {
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        endServerSession();

        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, new Intent()).setup().get();
        TextView footer = (TextView) screen.findViewById(R.id.footer);
        // The footer text is the sign that loading finished. isFinishing being false afterwards
        // shows the screen stayed open after recovering.
        AppTestSupport.waitFor(() -> footer.getText().toString().equals("No notifications"));
        assertEquals("No notifications", footer.getText().toString());
        assertFalse(screen.isFinishing());
        assertTrue(signedInOnServer());
    }

    /** The share-image screen shows its form once the saved user is signed in again (ShareImageCallback). */
    @Test
    public void shareImageScreenSignsInAgainBeforeShowingItsForm() throws Exception {
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        endServerSession();

        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, new Intent()).setup().get();
        View form = share.findViewById(R.id.scrollView);
        AppTestSupport.waitFor(() -> form.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, form.getVisibility());
        // A hidden progress bar and a visible form, checked together, show that the sign-in round
        // trip completed rather than the form simply being drawn.
        assertEquals(View.GONE, share.findViewById(R.id.progressBar).getVisibility());
        assertTrue(signedInOnServer());
    }

    /** A refused stored password sends the user to login; any other failure is shown and closes the screen. */
    @Test
    public void refusedPasswordGoesToLoginAndOtherFailuresCloseTheScreen() throws Exception {
        Store.User asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        // Changing the password on the server's user record makes the app's saved password stale,
        // so the re-sign-in each screen attempts is refused.
        asha.password = "changed-elsewhere";

        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, new Intent()).setup().get();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please provide your correct password", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The notifications screen stays open after sending the user to login, unlike the
        // share-image screen below.
        assertFalse(screen.isFinishing());

        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, new Intent()).setup().get();
        // The share-image screen finishes instead, so the test waits on isFinishing rather than on
        // a toast.
        AppTestSupport.waitFor(share::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

        // Stopping the backend turns the next sign-in into a network failure. The toast record is
        // reset before the screen is built, so the assertion reads the offline toast and not the
        // earlier password toast.
        backend.stop();
        ShadowToast.reset();
        NotificationsActivity offline = Robolectric.buildActivity(NotificationsActivity.class, new Intent()).setup().get();
        AppTestSupport.waitFor(offline::isFinishing);
        assertEquals("No network available", ShadowToast.getTextOfLatestToast());
    }

    /** Logout from the side menu ends the server session, drops the push id, clears the prefs and restarts at the splash. */
    @Test
    public void logoutFromTheSideMenuClearsEverythingAndRestartsAtTheSplash() throws Exception {
        Store.User asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, new Intent()).setup().get();
        // Waiting for a non-empty regId ensures the push id reached the server first. The empty
        // regId after logout then shows that logout removed it.
        AppTestSupport.waitFor(() -> !asha.regId.isEmpty());
        // The cookie is read before logout because logout empties CookiePreference. get replays it
        // afterwards to ask the server about that old session.
        String cookie = app.getSharedPreferences("CookiePreference", 0).getString("cookieValue", "");

        View logout = feed.getSupportFragmentManager().findFragmentById(R.id.frame).getView()
                .findViewById(R.id.logoutLayout_sideMenu);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        AppTestSupport.waitFor(feed::isFinishing);

        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        for (String prefs : new String[] { "UserDetails", "CookiePreference", "gcm_notifications", "apprater" }) {
            assertTrue(prefs, app.getSharedPreferences(prefs, 0).getAll().isEmpty());
        }
        assertEquals("", asha.regId);
        // The old session now answers its alerts request with logout, the same signal the feed
        // test relies on.
        assertTrue(get("/user/alerts", "session=" + cookie).contains("logout"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertEquals(6, ((ViewPager) splash.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /** The server ends the app's session (signed out there), the app still holds its saved login. */
    private void endServerSession() throws Exception {
        assertTrue(signedInOnServer());
        // The request goes through HttpHelper with the app context so it uses the app's own
        // session. The checks on either side make the test fail here if the server kept the
        // session.
        HttpHelper.postMultipart("/mobile/logout", new String[][] { { "user_id", "" }, { "reg_id", "" } }, app);
        assertFalse(signedInOnServer());
    }

    /** Whether the app's session cookie names a signed-in session on the server. */
    private boolean signedInOnServer() throws Exception {
        // An empty form is enough for the request. The reply contains count only for a signed-in
        // session.
        return HttpHelper.postMultipart("/user/alerts", new String[0][0], app).contains("count");
    }

    private String get(String path, String cookie) throws Exception {
        // A raw connection with an explicit Cookie header bypasses HttpHelper, so it still works
        // after the app's cookie prefs are cleared.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestProperty("Cookie", cookie);
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
}
