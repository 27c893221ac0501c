/*
 * Drives SplashActivity, MyLocationActivity and the two location services under Robolectric
 * against a backend that is started fresh in setUp and stopped in tearDown. Helpers fake the
 * network state and device location fixes, and build a saved user whose server session has been
 * logged out. The app reads the static LocationService.curLat and curLng as its current position,
 * so tests set them before launching to take the path that has a position. Tests assert the
 * position after a service has run. Where the app answers asynchronously, AppTestSupport.waitFor
 * polls until the expected activity change appears.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import backend.Backend;
import backend.Store;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Start jobs: the first-run tour and the guest feed, the saved user's re-login (online, wrong
 * password, offline with retry), MyLocationActivity routing and the two location services.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private Backend backend;
    /**
     * The Robolectric application context; it is used for system services, the "UserDetails"
     * preferences and HTTP calls made through the app's own helper.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Online installs a connected Wi-Fi NetworkInfo as the active network. Offline sets the active
     * network info to null, which the app treats as having no connection.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A saved user as after an earlier run: prefs and a cookie, but the server session is gone. */
    private Store.User savedUser() {
        // Signing in leaves the user's preferences and cookie behind; logging out on the server
        // then ends the session, so SplashActivity has to sign in again from the stored details.
        Store.User u = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        postAs("/mobile/logout");
        return u;
    }

    /**
     * Sends an empty multipart form through the app's HttpHelper with the application context, so
     * the request goes out under whatever session the app has stored.
     */
    private String postAs(String path) {
        return HttpHelper.postMultipart(path, new String[0][0], app);
    }

    /**
     * Elapsed-realtime nanoseconds are derived from the millisecond time; for example, time 1000
     * gives 1,000,000,000 ns. Accuracy is given in metres, and a smaller value means a better fix.
     */
    private static Location fix(String provider, double lat, double lng, long time, float accuracy) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(time);
        l.setElapsedRealtimeNanos(time * 1000000L);
        l.setAccuracy(accuracy);
        return l;
    }

    @Test
    public void firstRunTourSkipsToTheAuthPageAndBrowsesAsAGuest() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The start button jumps the pager to its last page, index 5 of the six pages, and hides
        // itself and the login text.
        splash.findViewById(R.id.getStartedButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((ViewPager) splash.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.getStartedButton).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.loginTV).getVisibility());

        // No fix yet: the guest goes through MyLocationActivity, which has no home either.
        splash.findViewById(R.id.skipTV).performClick();
        // Skip from a settled tour sends the guest to MyLocationActivity with feed set to "yes"
        // and finishes the splash.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyLocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", next.getStringExtra("feed"));
        assertTrue(splash.isFinishing());
        MyLocationActivity router = Robolectric.buildActivity(MyLocationActivity.class, next).setup().get();
        Intent feed = shadowOf(router).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), feed.getComponent().getClassName());
        // Without a device fix, the feed is opened with current set to false; the default of true
        // proves that the extra was actually put.
        assertFalse(feed.getBooleanExtra("current", true));
        assertTrue(router.isFinishing());
    }

    @Test
    public void guestSkipNeedsANetworkAndGoesStraightToTheFeedWithAFix() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Going offline before the first skip means skip only shows the no-network toast; no
        // activity starts and the splash stays open.
        setOnline(false);
        splash.findViewById(R.id.skipTV).performClick();
        assertEquals("No network. Check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        setOnline(true);
        // With the static position set and the network back, a second skip opens FeedActivity
        // directly instead of going through MyLocationActivity.
        LocationService.curLat = 12.97;
        LocationService.curLng = 77.59;
        splash.findViewById(R.id.skipTV).performClick();
        assertEquals(FeedActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedUserOnlineIsSignedInAgainAndSentToTheFeed() throws Exception {
        Store.User u = savedUser();
        LocationService.curLat = 12.97;
        LocationService.curLng = 77.59;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // The reduced tour: the logo page alone, no footer and no skip.
        assertEquals(1, ((ViewPager) splash.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.GONE, splash.findViewById(R.id.rl).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.skipTV).getVisibility());

        // The re-login answer arrives asynchronously, so the test polls until the splash finishes
        // before it reads the started intent.
        AppTestSupport.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), next.getComponent().getClassName());
        // The session of the stored cookie names the user again.
        assertEquals(u.unread, new JSONObject(postAs("/user/alerts")).getInt("count"));
    }

    @Test
    public void savedUserReLoginFailures() throws Exception {
        savedUser();
        // A changed stored password makes the re-login fail with the wrong-password message. The
        // app then opens LoginActivity and keeps the splash open.
        app.getSharedPreferences("UserDetails", 0).edit().putString("password", "changed").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // read it below.
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("Please provide your correct password", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(splash.isFinishing());

        // Any other failure shows the server's message and closes the app.
        app.getSharedPreferences("UserDetails", 0).edit().putString("email", "gone@example.com").commit();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        AppTestSupport.waitFor(again::isFinishing);
        assertEquals("This email is not registered", ShadowToast.getTextOfLatestToast());
        // On this failure no activity is started; the splash only finishes.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void savedUserOfflineGetsTheConnectionErrorAndRetries() throws Exception {
        savedUser();
        // Going offline before the splash is built means the automatic re-login hits the
        // connection-error view. A retry while still offline keeps the error text shown and the
        // progress bar gone.
        setOnline(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        View text = splash.findViewById(R.id.text_connectionError);
        View progress = splash.findViewById(R.id.progressBar_connectionError);
        splash.findViewById(R.id.tryButton_connectionError).performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());

        setOnline(true);
        // Once online, a retry swaps the error text for the progress bar. The re-login then
        // succeeds, and the splash finishes by routing to MyLocationActivity.
        splash.findViewById(R.id.tryButton_connectionError).performClick();
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppTestSupport.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyLocationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void myLocationRoutesByExtraWithTheDeviceFixOrTheSavedHome() {
        // A saved home of 51.5 / -0.12 in preferences, and every provider disabled, so no device
        // fix can be found.
        app.getSharedPreferences("UserDetails", 0).edit().putFloat("lat", 51.5f).putFloat("lng", -0.12f).commit();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);

        // The user_profile extra routes to UserProfileActivity and passes user_id through.
        // user_lat comes back as 0.0 rather than the default of 1, so the extra is present but
        // holds no position.
        Intent profile = new Intent(app, MyLocationActivity.class).putExtra("user_profile", "yes").putExtra("user_id", 7);
        Intent out = shadowOf(Robolectric.buildActivity(MyLocationActivity.class, profile).setup().get()).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), out.getComponent().getClassName());
        assertEquals(7, out.getIntExtra("user_id", 0));
        assertEquals(0.0, out.getDoubleExtra("user_lat", 1), 0);

        // The signup extras route to ImageAndLocationActivity with the saved home as user_lat, and
        // the finish flag is passed along.
        Intent signup = new Intent(app, MyLocationActivity.class).putExtra("activity", "SignupActivity").putExtra("finish", true);
        out = shadowOf(Robolectric.buildActivity(MyLocationActivity.class, signup).setup().get()).getNextStartedActivity();
        assertEquals(ImageAndLocationActivity.class.getName(), out.getComponent().getClassName());
        assertEquals(51.5, out.getDoubleExtra("user_lat", 0), 0.001);
        assertTrue(out.getBooleanExtra("finish", false));

        // With a device fix, "feed" wins over "activity" and the fix becomes LocationService's.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS last-known fix is 19.07 / 72.87 with 5 m accuracy; MyLocationActivity hands it
        // to the feed and also stores it in LocationService.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 19.07, 72.87, 1000, 5));
        Intent both = new Intent(app, MyLocationActivity.class).putExtra("activity", "SignupActivity").putExtra("feed", "yes");
        out = shadowOf(Robolectric.buildActivity(MyLocationActivity.class, both).setup().get()).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), out.getComponent().getClassName());
        assertEquals(19.07, out.getDoubleExtra("feed_lat", 0), 0);
        assertTrue(out.getBooleanExtra("current", false));
        assertEquals(72.87, LocationService.curLng, 0);
    }

    @Test
    public void locationServiceKeepsTheBetterFix() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        long now = System.currentTimeMillis();
        // The starting fix is a GPS reading at the current time with 20 m accuracy, which the
        // network updates below are weighed against.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 12.97, 77.59, now, 20));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Without Play services installed, the splash starts LocationService. Starting the command
        // then reads the GPS last-known fix, so curLat becomes 12.97.
        Intent started = shadowOf(splash).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        assertEquals(12.97, LocationService.curLat, 0);

        // A less accurate fix of the same moment is dropped; a much newer one is taken.
        shadowOf(lm).simulateLocation(fix("network", 13.5, 77.0, now + 1000, 500));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12.97, LocationService.curLat, 0);
        shadowOf(lm).simulateLocation(fix("network", 13.5, 77.0, now + 3 * 60 * 1000, 500));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13.5, LocationService.curLat, 0);
    }

    @Test
    public void googlePlayLocationServiceTakesOverWhenPlayServicesAreInstalled() {
        // Installing a package with the Play services name makes the splash start
        // GooglePlayLocationService instead of LocationService.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix("network", 28.70, 77.10, 1000, 30));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        Intent started = shadowOf(splash).getNextStartedService();
        assertEquals(GooglePlayLocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GooglePlayLocationService.class, started).create().startCommand(0, 1);
        // The service's first position reaches LocationService.curLat only after the main looper
        // runs its pending tasks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(28.70, LocationService.curLat, 0);

        // A later network update, 2000 ms against 1000 ms with the same 30 m accuracy, moves
        // curLng to 80.27.
        shadowOf(lm).simulateLocation(fix("network", 13.08, 80.27, 2000, 30));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80.27, LocationService.curLng, 0);
    }
}
