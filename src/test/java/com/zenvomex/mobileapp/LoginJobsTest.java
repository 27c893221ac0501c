/*
 * Drives e-mail login and the forgot-password dialog through Robolectric against a test backend
 * started fresh for each test. setUp stores one user with a known password and place, opens the
 * tour screen, taps its login link and builds the login activity from the intent that tap started.
 * The tests fill the fields, then press the button, press Done or submit the dialog. Server
 * replies arrive later, so the tests wait on the toast count or on the screen finishing before
 * they assert.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** E-mail login and forgot password, reached from the first-run tour. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Backend backend;
    private Store.User asha;
    private SplashActivity splash;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend; tearDown stops it, so users added here never leak
        // between tests.
        backend = AppTestSupport.startBackend();
        asha = backend.store.newUser();
        // These values are what a successful login is expected to copy into the preferences:
        // password pw1, city Mumbai, lat 19.07.
        asha.name = "Asha";
        asha.email = "asha@example.com";
        asha.password = "pw1";
        asha.city = "Mumbai";
        asha.lat = 19.07;
        asha.lng = 72.87;
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks.
        splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        splash.findViewById(R.id.loginTV).performClick();
        // The login screen is built from the intent the tour actually sent, not from a hand-made
        // one.
        Intent next = shadowOf(splash).getNextStartedActivity();
        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void logIn(String email, String password) {
        ((TextView) login.findViewById(R.id.email_login)).setText(email);
        ((TextView) login.findViewById(R.id.password_login)).setText(password);
        login.findViewById(R.id.loginButton_login).performClick();
    }

    @Test
    public void emailLoginChecksTheFieldsAndThePassword() throws Exception {
        // A whitespace-only password fails the check at once, with a toast and no waiting.
        logIn("asha@example.com", "  ");
        assertEquals("All the fields are mandatory", ShadowToast.getTextOfLatestToast());

        logIn("asha@example.com", "wrong");
        // The progress dialog is checked straight after the click, while the request is still
        // pending.
        assertEquals("Authenticating...", shadowOf(login.dialog).getMessage());
        // Two toasts means the earlier validation toast plus the server's reply to the wrong
        // password.
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A failed login keeps the screen open and leaves hasLoggedIn unset.
        assertFalse(login.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0).getBoolean("hasLoggedIn", false));
    }

    @Test
    public void emailLoginStoresTheUserAndOpensTheFeed() throws Exception {
        // Done on the keyboard logs in as the button does.
        ((TextView) login.findViewById(R.id.email_login)).setText("asha@example.com");
        ((TextView) login.findViewById(R.id.password_login)).setText("pw1");
        ((TextView) login.findViewById(R.id.password_login)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The login finishes only after the reply comes back, so the test waits on isFinishing
        // instead of asserting at once.
        AppTestSupport.waitFor(login::isFinishing);
        SharedPreferences prefs = login.getSharedPreferences("UserDetails", 0);
        assertTrue(prefs.getBoolean("hasLoggedIn", false));
        assertTrue(prefs.getBoolean("zenvomex", false));
        // The stored id must equal the id the store gave Asha in setUp.
        assertEquals(asha.id, prefs.getInt("userId", 0));
        assertEquals("pw1", prefs.getString("password", ""));
        assertEquals("Mumbai", prefs.getString("city", ""));
        // Latitude is read back as a float, so it is compared with a tolerance of 0.001.
        assertEquals(19.07f, prefs.getFloat("lat", 0), 0.001f);
        assertEquals(FeedActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The login is announced: the tour behind closes itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginWithoutANetworkClosesTheScreen() {
        // A null active network makes the device look offline before the button is pressed.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        logIn("asha@example.com", "pw1");
        assertEquals("You need internet access to run this application", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    private void forgotPassword(String email) {
        // Each call opens a new dialog; the title check makes sure getLatestDialog returned the
        // reset dialog.
        login.findViewById(R.id.passwordReset_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Registered email", shadowOf(dialog).getTitle());
        ((EditText) dialog.findViewById(R.id.emailEt_singleETDialog)).setText(email);
        dialog.findViewById(R.id.submitButton_singleETDialog).performClick();
    }

    @Test
    public void forgotPasswordAnswersForRegisteredAndUnknownEmails() throws Exception {
        // An empty address is rejected on the spot, and the dialog stays open for another try.
        forgotPassword("");
        assertEquals("Enter your registered email id", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        forgotPassword("asha@example.com");
        // A filled-in address closes the dialog at once, before the reply arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("A password reset link is sent to the email you have given", ShadowToast.getTextOfLatestToast());

        forgotPassword("nobody@example.com");
        // Toast counts add up through the test, so the third toast is the reply about the unknown
        // address.
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("This email is not registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordPointsSocialAccountsToTheirLogin() throws Exception {
        // One user has both social ids and the other only a Facebook id, so the reply text can be
        // checked for each case.
        Store.User both = backend.store.newUser();
        both.email = "ravi@example.com";
        both.fbId = "fb-1";
        both.googleId = "g-1";
        Store.User fb = backend.store.newUser();
        fb.email = "meera@example.com";
        fb.fbId = "fb-2";
        forgotPassword("ravi@example.com");
        // No toast has been shown yet in this test, so the first reply brings the count to 1.
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("This email is registered using Facebook and Google. Use one of them to login",
                ShadowToast.getTextOfLatestToast());
        forgotPassword("meera@example.com");
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("This email is registered using Facebook. Use Facebook login", ShadowToast.getTextOfLatestToast());
    }
}
