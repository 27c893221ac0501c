/*
 * Checks the feed's side menu, its plus menu and ShareActivity's choices by tapping views and
 * reading the intent each tap starts; the target screens are never run. App state comes from
 * FeedJobsTest helpers: a reset, a guest or a named user, the opened feed, and the LAT/LNG the
 * extras are compared with. A fresh backend runs for each test and is stopped afterwards.
 */
package com.zenvomex.mobileapp;

import static com.zenvomex.mobileapp.FeedJobsTest.app;
import static com.zenvomex.mobileapp.FeedJobsTest.openFeed;
import static com.zenvomex.mobileapp.FeedJobsTest.prefs;
import static com.zenvomex.mobileapp.FeedJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.zenvomex.mobileapp.ask.AskQuestionActivity;
import com.zenvomex.mobileapp.ask.MyAsksActivity;
import com.zenvomex.mobileapp.share.ShareProductActivity;
import com.zenvomex.mobileapp.share.SharePriceActivity;
import com.zenvomex.mobileapp.share.ShareSaleActivity;
import com.zenvomex.mobileapp.share.ShareStoreActivity;
import com.zenvomex.mobileapp.shareonlineprice.ShareOnlinePriceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's side menu, plus menu and share choices. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuJobsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Clears the signed-in state and preferences that an earlier test may have left.
        FeedJobsTest.resetApp();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Rows live in the SideMenuFragment hosted in R.id.frame, so this only works after the feed
     * has been set up.
     */
    static View item(FeedActivity feed, int id) {
        return ((SideMenuFragment) feed.getSupportFragmentManager().findFragmentById(R.id.frame)).getView().findViewById(id);
    }

    /** Taps a side-menu row; gives the screen it starts (or null). */
    static Intent tap(FeedActivity feed, int id) {
        item(feed, id).performClick();
        // Idling runs work the click posted. getNextStartedActivity then consumes the started
        // intent, returning null when the tap started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(feed).getNextStartedActivity();
    }

    /** The home button opens and closes the side menu; a row closes it as it opens its screen. */
    @Test
    public void homeButtonAndRowsToggleTheSideMenu() throws Exception {
        FeedJobsTest.guest();
        FeedActivity feed = openFeed();
        assertFalse(feed.getSlidingMenu().isMenuShowing());
        // Each press of the home button toggles the menu: open, closed, open again. The row tap
        // below starts its screen and leaves the menu closed.
        shadowOf(feed).clickMenuItem(android.R.id.home);
        assertTrue(feed.getSlidingMenu().isMenuShowing());
        shadowOf(feed).clickMenuItem(android.R.id.home);
        assertFalse(feed.getSlidingMenu().isMenuShowing());
        shadowOf(feed).clickMenuItem(android.R.id.home);
        Intent next = tap(feed, R.id.exploreOffersLayout_sideMenu);
        assertEquals(ExploreOffersActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(feed.getSlidingMenu().isMenuShowing());
    }

    /** Side menu for a guest: rows that need an account ask to log in; logout and drafts are hidden. */
    @Test
    public void guestRowsAskToLogIn() throws Exception {
        FeedJobsTest.guest();
        FeedActivity feed = openFeed();
        // A guest is shown as "Anonymous", with the logout and drafts rows hidden.
        assertEquals("Anonymous", ((TextView) item(feed, R.id.userName_sideMenu)).getText().toString());
        assertEquals(View.GONE, item(feed, R.id.logoutLayout_sideMenu).getVisibility());
        assertEquals(View.GONE, item(feed, R.id.incompletesLayout_sideMenu).getVisibility());
        // Each account-only row starts no screen and shows the login dialog, recognised by its
        // fbRL view. The dialog is dismissed before the next row is tapped.
        for (int id : new int[] { R.id.userName_sideMenu, R.id.profileLayout_sideMenu, R.id.iWantLayout_sideMenu,
                R.id.wishListLayout_sideMenu, R.id.myActivitiesLayout_sideMenu, R.id.interestListLayout_sideMenu }) {
            assertNull(tap(feed, id));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.fbRL) != null);
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /** Side menu for a user: every row opens its screen with the extras the code gives. */
    @Test
    public void userRowsOpenTheirScreens() throws Exception {
        user(backend, "Ravi");
        FeedActivity feed = openFeed();
        assertEquals("Ravi", ((TextView) item(feed, R.id.userName_sideMenu)).getText().toString());
        assertEquals(View.VISIBLE, item(feed, R.id.logoutLayout_sideMenu).getVisibility());
        Intent profile = tap(feed, R.id.profileLayout_sideMenu);
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile row opens the user's own profile with user_id 0 and the feed's latitude.
        assertEquals(0, profile.getIntExtra("user_id", -1));
        assertEquals(FeedJobsTest.LAT, profile.getDoubleExtra("user_lat", 0), 1e-9);
        // Pairs of row id and expected screen class; every row must start its screen for a
        // signed-in user.
        Object[][] rows = { { R.id.iWantLayout_sideMenu, MyAsksActivity.class },
                { R.id.wishListLayout_sideMenu, WishListActivity.class },
                { R.id.myActivitiesLayout_sideMenu, UserActivitiesActivity.class },
                { R.id.exploreProductsLayout_sideMenu, CategoriesListActivity.class },
                { R.id.exploreOffersLayout_sideMenu, ExploreOffersActivity.class },
                { R.id.interestListLayout_sideMenu, OffersFromAStoreActivity.class },
                { R.id.shareLayout_sideMenu, ShareActivity.class } };
        for (Object[] row : rows) {
            Intent next = tap(feed, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
        // Everyone's incomplete posts are for admins alone; a new user is a regular account.
        assertEquals(View.GONE, item(feed, R.id.incompletesLayout_sideMenu).getVisibility());
    }

    /** Logout ends the session, forgets the user and starts the program over. */
    @Test
    public void logoutStartsOver() throws Exception {
        Store.User ravi = user(backend, "Ravi");
        FeedActivity feed = openFeed();
        // Waits until the user's registration id reaches the backend, so the logout can be seen
        // clearing it.
        AppTestSupport.waitFor(() -> !ravi.regId.isEmpty());
        item(feed, R.id.logoutLayout_sideMenu).performClick();
        // Logout works asynchronously; peeking waits for the start without consuming it.
        AppTestSupport.waitFor(() -> shadowOf(feed).peekNextStartedActivity() != null);
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Logout resets the stored userId, the session cookie and the backend registration id.
        assertEquals(0, prefs().getInt("userId", 0));
        assertEquals("", app().getSharedPreferences("CookiePreference", 0).getString("cookieValue", ""));
        assertEquals("", ravi.regId);
    }

    /** The plus menu opens and closes, and each of its five entries opens its share screen. */
    @Test
    public void plusMenuOpensTheFiveShareScreens() throws Exception {
        FeedJobsTest.guest();
        FeedActivity feed = openFeed();
        View plusMenu = feed.plusMenu;
        // Pairs of plus-menu entry and expected share screen; each start must carry the feed's
        // latitude and longitude.
        Object[][] entries = { { R.id.sharePriceText, SharePriceActivity.class },
                { R.id.shareStoreText, ShareStoreActivity.class }, { R.id.shareProductText, ShareProductActivity.class },
                { R.id.shareSaleText, ShareSaleActivity.class }, { R.id.addAskText, AskQuestionActivity.class } };
        for (Object[] entry : entries) {
            // The menu is reopened on each pass because tapping an entry hides it.
            feed.plusImage.performClick();
            assertEquals(View.VISIBLE, plusMenu.getVisibility());
            plusMenu.findViewById((Integer) entry[0]).performClick();
            assertEquals(View.GONE, plusMenu.getVisibility());
            Intent next = shadowOf(feed).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            assertEquals(FeedJobsTest.LAT, next.getDoubleExtra("user_lat", 0), 1e-9);
            assertEquals(FeedJobsTest.LNG, next.getDoubleExtra("user_lng", 0), 1e-9);
        }
        feed.plusImage.performClick();
        // Back while the menu is open only closes it; the feed keeps running.
        feed.onBackPressed();
        assertEquals(View.GONE, plusMenu.getVisibility());
        assertFalse(feed.isFinishing());
        feed.plusImage.performClick();
        long t = SystemClock.uptimeMillis();
        ((View) plusMenu.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, plusMenu.getVisibility());
    }

    /** The side menu's share row: every choice opens its share screen with the live location. */
    @Test
    public void shareChoicesOpenTheirScreens() throws Exception {
        FeedJobsTest.guest();
        FeedActivity feed = openFeed();
        // The side menu's share row opens ShareActivity, whose buttons include online price, which
        // the plus menu lacks.
        ShareActivity share = FeedJobsTest.open(ShareActivity.class, tap(feed, R.id.shareLayout_sideMenu));
        Object[][] choices = { { R.id.sharePriceButton_shareOptions, SharePriceActivity.class },
                { R.id.shareProductButton_shareOptions, ShareProductActivity.class },
                { R.id.shareOnlineButton_shareOptions, ShareOnlinePriceActivity.class },
                { R.id.shareStoreButton_shareOptions, ShareStoreActivity.class },
                { R.id.shareSaleButton_shareOptions, ShareSaleActivity.class } };
        for (Object[] choice : choices) {
            share.findViewById((Integer) choice[0]).performClick();
            Intent next = shadowOf(share).getNextStartedActivity();
            assertEquals(((Class<?>) choice[1]).getName(), next.getComponent().getClassName());
            // Every choice passes on the live longitude as user_lng.
            assertEquals(FeedJobsTest.LNG, next.getDoubleExtra("user_lng", 0), 1e-9);
        }
    }
}
