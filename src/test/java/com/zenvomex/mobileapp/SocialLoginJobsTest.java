/*
 * Checks crash reporting setup and the Facebook and Google sign-in paths under Robolectric against
 * a local backend. Each sign-in test opens the splash tour's last page, clicks a sign-in entry and
 * builds each following activity from the intent the previous one started. It waits for each of
 * those activities to finish. It then inspects the next started intent, the backend store and the
 * UserDetails prefs. signedInOnServer checks that a server session exists by calling an alerts
 * endpoint and looking for count in the reply.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Crash reports, Facebook and Google sign-in through their stand-ins, and the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginJobsTest {
    private Backend backend;
    /**
     * Application instance; the tests read its UserDetails prefs and pass it as the context for
     * requests.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The Application sets ACRA up in onCreate, with the crash toast text. */
    @Test
    public void crashReportsAreSetUpWithTheirToastText() {
        assertTrue(app instanceof ZenvomexMobileApp);
        // The ACRA settings are read from the application class's annotation; the getConfig check
        // below shows they were applied at startup.
        ReportsCrashes setup = ZenvomexMobileApp.class.getAnnotation(ReportsCrashes.class);
        assertEquals(ReportingInteractionMode.TOAST, setup.mode());
        assertEquals(R.string.crash_toast_text, setup.resToastText());
        assertEquals("Sorry, the app stopped. A crash report is being sent.", app.getString(setup.resToastText()));
        assertEquals(R.string.crash_toast_text, ACRA.getConfig().resToastText());
        assertTrue(ACRA.getErrorReporter() != null);
    }

    /** Facebook from the tour's last page signs up the stand-in user, then photo and location. */
    @Test
    public void facebookFromTheTourSignsUpANewAccount() throws Exception {
        // A location fix is set first, and the same latitude must arrive in the next activity's
        // user_lat extra.
        LocationService.curLat = 12.97;
        LocationService.curLng = 77.59;
        SplashActivity splash = tourLastPage();
        splash.findViewById(R.id.fbRL).performClick();
        FacebookLogin login = facebook(shadowOf(splash).getNextStartedActivity());

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ImageAndLocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12.97, next.getDoubleExtra("user_lat", 0), 1e-9);
        // The new user is found by the email the sign-in supplied, and its stored fb id and names
        // must match what that sign-in sent.
        Store.User u = backend.store.byEmail(com.a.a.c.USER_EMAIL);
        assertEquals(com.a.a.c.USER_ID, u.fbId);
        assertEquals("Stand", u.name);
        assertEquals("In", u.lastName);
        SharedPreferences prefs = app.getSharedPreferences("UserDetails", 0);
        // Both flags must be set, so a signed-up account counts as logged in as well as linked to
        // Facebook.
        assertTrue(prefs.getBoolean("fb", false) && prefs.getBoolean("hasLoggedIn", false));
        assertEquals(com.a.a.c.USER_ID, prefs.getString("fbId", ""));
        assertEquals(u.id, prefs.getInt("userId", 0));
        assertTrue(signedInOnServer());
    }

    /** A known Facebook account signs in, the tour closes on the login announce and the feed opens. */
    @Test
    public void facebookSignsInAKnownAccountAndOpensTheFeed() throws Exception {
        // Seeding a user with the same email and fb id turns the flow into a sign-in; users.size()
        // staying 1 shows no duplicate account was created.
        Store.User known = backend.store.newUser();
        known.name = "Stand";
        known.email = com.a.a.c.USER_EMAIL;
        known.fbId = com.a.a.c.USER_ID;
        SplashActivity splash = tourLastPage();
        splash.findViewById(R.id.fbRL).performClick();
        FacebookLogin login = facebook(shadowOf(splash).getNextStartedActivity());

        assertEquals(FeedActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The tour itself finishes once the login completes, so back does not return to it.
        assertTrue(splash.isFinishing());
        assertEquals(known.id, app.getSharedPreferences("UserDetails", 0).getInt("userId", 0));
        assertEquals(1, backend.store.users.size());
    }

    /** Google from the tour's last page, a device account chosen, signs up (no location fix yet). */
    @Test
    public void googleFromTheTourSignsUpTheChosenDeviceAccount() throws Exception {
        // Registering a com.google account on the shadow AccountManager gives the account chooser
        // one item, which clickOnItem(0) picks.
        shadowOf(AccountManager.get(app)).addAccount(new Account("neha@example.com", "com.google"));
        SplashActivity splash = tourLastPage();
        splash.findViewById(R.id.googleRL).performClick();
        GoogleLoginActivity google = Robolectric.buildActivity(GoogleLoginActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.waitFor(google::isFinishing);

        Intent next = shadowOf(google).getNextStartedActivity();
        // With no location fix set in this test, the flow goes to MyLocationActivity and names the
        // calling activity in its extra.
        assertEquals(MyLocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GoogleLoginActivity", next.getStringExtra("activity"));
        Store.User u = backend.store.byEmail("neha@example.com");
        assertFalse(u.googleId.isEmpty());
        // The stored name equals the part of the chosen address before the at sign.
        assertEquals("neha", u.name);
        SharedPreferences prefs = app.getSharedPreferences("UserDetails", 0);
        assertTrue(prefs.getBoolean("google", false));
        assertEquals(u.googleId, prefs.getString("googleId", ""));
        assertEquals(u.id, prefs.getInt("userId", 0));
        assertTrue(signedInOnServer());
    }

    /** A guest's side menu opens the login dialog; Skip cancels it, Google signs the member in. */
    @Test
    public void guestLoginDialogSkipsOrSignsInWithGoogle() throws Exception {
        // Ravi exists with email and password but no Google id, so the Google step links an
        // existing member instead of creating one.
        Store.User ravi = backend.store.newUser();
        ravi.name = "Ravi";
        ravi.email = "ravi@example.com";
        ravi.password = "pw-ravi";
        shadowOf(AccountManager.get(app)).addAccount(new Account("ravi@example.com", "com.google"));
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, new Intent()).setup().get();
        // The side menu fragment's view is kept across all steps, so its change after sign-in can
        // be read on the same views.
        View menu = feed.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        assertEquals(View.GONE, menu.findViewById(R.id.logoutLayout_sideMenu).getVisibility());

        // A guest tapping the wish list entry gets the login dialog instead of the screen.
        menu.findViewById(R.id.wishListLayout_sideMenu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.skipTV).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(feed).getNextStartedActivity());

        menu.findViewById(R.id.wishListLayout_sideMenu).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.googleRL).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(feed).getNextStartedActivity();
        // The finish extra makes GoogleLoginActivity finish without starting another screen, as
        // the null next intent below shows.
        assertTrue(next.getBooleanExtra("finish", false));
        GoogleLoginActivity google = Robolectric.buildActivity(GoogleLoginActivity.class, next).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.waitFor(google::isFinishing);

        assertNull(shadowOf(google).getNextStartedActivity());
        assertFalse(ravi.googleId.isEmpty());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.logoutLayout_sideMenu).getVisibility());
        assertEquals("Ravi", ((TextView) menu.findViewById(R.id.userName_sideMenu)).getText().toString());
        // The registration id reaches the store after sign-in without blocking it, hence the wait.
        AppTestSupport.waitFor(() -> !ravi.regId.isEmpty());
        assertFalse(ravi.regId.isEmpty());
    }

    /** Google without a device account, and Facebook without a network, stop with their messages. */
    @Test
    public void socialSignInStopsWithoutAnAccountOrANetwork() throws Exception {
        // No device account is registered here, so the activity finishes during setup.
        GoogleLoginActivity google = Robolectric.buildActivity(GoogleLoginActivity.class, new Intent()).setup().get();
        assertTrue(google.isFinishing());
        assertEquals("No gmail account found on this device", ShadowToast.getTextOfLatestToast());

        // With no active network, FacebookLogin finishes with the internet toast, and the empty
        // store shows nothing was posted.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        FacebookDialog fb = Robolectric.buildActivity(FacebookDialog.class, new Intent()).setup().get();
        AppTestSupport.waitFor(fb::isFinishing);
        FacebookLogin login = Robolectric.buildActivity(FacebookLogin.class, shadowOf(fb).getNextStartedActivity()).setup().get();
        assertTrue(login.isFinishing());
        assertEquals("You need internet access to run this application", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.users.isEmpty());
    }

    /** The first-run splash moved to its last page (Facebook, Google, log in, sign up). */
    private static SplashActivity tourLastPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        splash.findViewById(R.id.getStartedButton).performClick();
        // Idling the main looper runs the work the click posted, so the last page is showing
        // before the caller reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** FacebookDialog (stand-in sign-in, "me") hands over to FacebookLogin, which posts to the backend. */
    private static FacebookLogin facebook(Intent dialogIntent) throws Exception {
        // Waits for the dialog to finish, then builds FacebookLogin from the intent the dialog
        // started and waits for that to finish too.
        FacebookDialog fb = Robolectric.buildActivity(FacebookDialog.class, dialogIntent).setup().get();
        AppTestSupport.waitFor(fb::isFinishing);
        FacebookLogin login = Robolectric.buildActivity(FacebookLogin.class, shadowOf(fb).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(login::isFinishing);
        return login;
    }

    private boolean signedInOnServer() {
        // An empty field array posts no form fields; a reply containing count is taken as the sign
        // that the server session is live.
        return HttpHelper.postMultipart("/user/alerts", new String[0][0], app).contains("count");
    }
}
