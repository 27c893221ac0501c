/*
 * Robolectric tests that drive the main feed screen end to end against an in-process backend. Each
 * test seeds the backend with users and shared posts through the app's own HttpHelper calls, then
 * opens the launcher and walks into FeedActivity the way a person would. The static helpers sign
 * users in and out by editing the "UserDetails" and cookie prefs, create entries, open screens,
 * and read each feed row back as its visible texts joined by "|". The app keeps its location,
 * notification count and feed place in statics, so setUp resets them before every test. Within a
 * test, the user signed in last is the one whose session later post() calls use.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.actionbarsherlock.app.ActionBar;
import com.zenvomex.mobileapp.ask.AskActivity;
import com.zenvomex.mobileapp.ask.AskPriceResponseActivity;
import com.zenvomex.mobileapp.ask.AskStoreResponseActivity;
import com.zenvomex.mobileapp.network.HttpHelper;
import com.zenvomex.mobileapp.notifications.NotificationsActivity;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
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

/** Main screen and feed tabs, from the program's start against the backend. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * LAT/LNG is the position that resetApp sets for every test. The Mumbai pair is a second
     * place, and its posts stay out of a feed centred on LAT/LNG, as the tests' "Rs 900" and "Rs
     * 1200" checks show.
     */
    static final double LAT = 12.9716, LNG = 77.5946, MUMBAI_LAT = 19.0760, MUMBAI_LNG = 72.8777;
    /**
     * Created in setUp and stopped in tearDown. Tests fill it only through user(), the post
     * helpers and direct edits of backend.store.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The backend is started before resetApp runs, so each test starts with both a running
        // backend and known app statics.
        backend = AppTestSupport.startBackend();
        // Puts the statics back to known values, because they survive from one test to the next
        // inside the same test process.
        resetApp();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test failed, so the backend is always stopped.
        backend.stop();
    }

    // ------------------------------------------------------------------ helpers (shared by the area's tests)

    /** The app's statics that outlive an activity (notifiers, the fix, feed state); location on. */
    static void resetApp() {
        // The statics set below are only the ones these tests read. Anything else the app keeps is
        // left to freshProcess.
        AppTestSupport.freshProcess();
        LocationService.curLat = LAT;
        LocationService.curLng = LNG;
        // The badge tests count from zero. Without this reset, they would see counts left over
        // from an earlier push.
        FeedActivity.notificationCount = 0;
        FeedActivity.dontShowUpdate = false;
        // Clears the remembered feed place so the feed chooses its place again, instead of reusing
        // a city from an earlier test.
        FeedActivity.feedCity = null;
        FeedActivity.currentCity = null;
        FeedActivity.currentCountry = null;
        FeedActivity.explore_title = "";
        // Both providers are enabled so that only locationPromptLeadsToTheSettings, which turns
        // GPS off, sees the location-services prompt.
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE. login() and guest() write this same file.
        return app().getSharedPreferences("UserDetails", 0);
    }

    /** A new user, signed in (backend session and the app's prefs). */
    static Store.User user(Backend backend, String name) {
        return AppTestSupport.signIn(backend, name, name.toLowerCase() + "@example.com", "pw-" + name);
    }

    /** Signs a stored user in again, as the login screen does. */
    static void login(Store.User u) {
        // Sends the credentials through HttpHelper so that the session cookie is stored where the
        // app keeps it. The prefs are then filled as the login screen fills them.
        HttpHelper.postMultipart("/mobile/verifyUser", new String[][] { { "email", u.email }, { "password", u.password } }, app());
        // commit() writes synchronously, so the app sees the signed-in state at once. lat and lng
        // are cast because SharedPreferences only stores floats.
        prefs().edit().putBoolean("hasLoggedIn", true).putBoolean("zenvomex", true).putInt("userId", u.id)
                .putString("email", u.email).putString("password", u.password).putString("name", u.name)
                .putString("city", u.city).putFloat("lat", (float) u.lat).putFloat("lng", (float) u.lng).commit();
    }

    /** An app that never signed in: no prefs, no session cookie. */
    static void guest() {
        // Clears the user prefs (hasLoggedIn, userId and the rest), so the feed treats the app as
        // signed out.
        prefs().edit().clear().commit();
        // Also clears the stored cookies. Otherwise HttpHelper would still send the last user's
        // session.
        app().getSharedPreferences("CookiePreference", 0).edit().clear().commit();
    }

    /** Posts through the app's HttpHelper as the signed-in user; gives the reply. */
    static JSONObject post(String path, String... nameValues) throws Exception {
        // nameValues alternates names and values: ("eid", "7", "type", "4") becomes
        // {{"eid","7"},{"type","4"}}. Integer division drops a trailing name that has no value.
        String[][] params = new String[nameValues.length / 2][];
        for (int i = 0; i < params.length; i++) {
            params[i] = new String[] { nameValues[2 * i], nameValues[2 * i + 1] };
        }
        // A reply that is not a JSON object makes the constructor throw JSONException, which fails
        // the calling test.
        return new JSONObject(HttpHelper.postMultipart(path, params, app()));
    }

    static int idOf(JSONObject reply) throws Exception {
        // The new entry's id is the last path segment of the reply's url: "entry/price/42" gives
        // 42. A url without a numeric tail makes parseInt throw.
        String url = reply.getString("url");
        return Integer.parseInt(url.substring(url.lastIndexOf('/') + 1));
    }

    static int sharePrice(String product, String price, String shop) throws Exception {
        // Shares at the default position, inside the feed's area.
        return sharePrice(product, price, shop, LAT, LNG);
    }

    /** Shares a price (with its new product and store); gives the price post's id. */
    static int sharePrice(String product, String price, String shop, double lat, double lng) throws Exception {
        // One submit creates a product, a store and the price. tappingEachRowOpensItsScreen relies
        // on their ids running product, store, price, so for price id 12 the store is 11 and the
        // product is 10. An mrp of 1500 is what the rows' discounts come from: 1200 shows "20%
        // OFF" and 200 shows "87% off" (86.7 rounded).
        return idOf(post("/contest/quick_submit", "product_name", product, "reported_price", price, "shop_name", shop,
                "lat", "" + lat, "lng", "" + lng, "address_line1", "Main Road", "city", "", "country", "India",
                "currency", "Rs", "mrp", "1500", "comment", "Good deal", "product_id", "0", "trader_id", ""));
    }

    static int shareProduct(String name) throws Exception {
        // Both the post position and the current position are LAT/LNG, so the product appears in
        // the City Feed at the default place.
        return idOf(post("/product/mobileProductSubmit", "product_name", name, "comment", "", "mrp", "", "currency", "",
                "lat", "" + LAT, "lng", "" + LNG, "cur_lat", "" + LAT, "cur_lng", "" + LNG, "image_type", ""));
    }

    static int shareOnline(String product, String price) throws Exception {
        // The product url is built from the name with spaces turned into hyphens: "Bluepeak phone"
        // gives ".../Bluepeak-phone".
        return idOf(post("/contest/submitonline", "product_name", product, "product_id", "0", "price", price, "comment",
                "Free delivery", "url", "http://shop.example.com/" + product.replace(' ', '-'), "currency", "Rs"));
    }

    static int shareSale(String tags) throws Exception {
        // min_disc 10 and max_disc 40 come back on the Sale row as "10-40% discount", and comment
        // appears as the row's last text.
        return idOf(post("/sale/mobileSaleSubmit", "tags", tags, "min_disc", "10", "max_disc", "40", "comment", "End of season",
                "location", "Bangalore, India", "loc_id", "0", "loc_type", "0", "start_date", "01-01-2030", "end_date",
                "31-01-2030", "cur_lat", "" + LAT, "cur_lng", "" + LNG, "image_type", "", "image_id", "0", "sale_id", "0"));
    }

    static int ask(String question, int productId) throws Exception {
        // Unlike the other helpers, this reads the id from "ask_id" instead of the url. A
        // productId of 0 leaves the ask free. A real product id makes Respond offer "Price" and
        // makes the row show a rewritten question, as respondingToAnAskOffersItsChoices shows.
        return post("/ask/mobileAskSubmit", "qsn_text", question, "tags", "bicycle,sports", "product_id", "" + productId,
                "lat", "" + LAT, "lng", "" + LNG, "city", "Bangalore").getInt("ask_id");
    }

    /** A market as the detail screens read it (no share screen makes markets). */
    static Store.Entry market(Backend backend, Store.User by, String name) throws Exception {
        // Stored straight into the backend store. market_id repeats the entry's own id, and the
        // single brand "Redoak" is the name the Market row shows above the market name.
        Store.Entry m = backend.store.newEntry(17, by.id);
        m.data.put("market_id", m.id).put("market_name", name).put("address", "Near the station").put("lat", LAT)
                .put("lng", LNG).put("comment", "").put("products", "Clothes").put("image", "")
                .put("brands", new JSONArray().put(new JSONObject().put("name", "Redoak").put("min_disc", 10).put("max_disc", 20)));
        return m;
    }

    /** Makes a shared price or sale an offer (its campaign) that ends in two days. */
    static void makeOffer(Backend backend, int entryId) throws Exception {
        // The offer ends 2 × 86,400,000 = 172,800,000 ms from now, and the row then reads "Expires
        // in 1 day". campaign_id is the entry's own id.
        backend.store.entries.get(entryId).data.put("is_campaign", 1).put("campaign_id", entryId)
                .put("ending_timestamp", System.currentTimeMillis() + 2 * 86400000L);
    }

    /** Opens the main screen as the program does: the launcher, then the screen it starts. */
    static FeedActivity openFeed() throws Exception {
        // setup() takes the launcher through create, start and resume. Depending on the saved
        // state, the launcher either starts a screen by itself or shows its skip link.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Waits for whichever comes first, so the test does not click skip before the launcher has
        // decided.
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null
                || splash.findViewById(R.id.skipTV).getVisibility() == View.VISIBLE);
        // Skip is clicked only when the launcher has not already started the next screen.
        // Otherwise two screens would be queued.
        if (shadowOf(splash).peekNextStartedActivity() == null) {
            splash.findViewById(R.id.skipTV).performClick();
        }
        // getNextStartedActivity removes the intent from the queue, so a later peek sees only
        // screens started after this one.
        return open(FeedActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    /** Builds the screen an intent starts and lets its first loads finish. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        // Checks that the intent really targets cls, so a flow that jumps to another screen fails
        // here and not later.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        if (activity instanceof FeedActivity) {
            FeedActivity feed = (FeedActivity) activity;
            // For the feed, waits until both tab fragments exist and neither is loading, so rows()
            // sees the first page. Other screens are returned right after setup().
            AppTestSupport.waitFor(() -> tab(feed, 0) != null && tab(feed, 1) != null && !tab(feed, 0).loading
                    && !tab(feed, 1).loading);
        }
        return activity;
    }

    /** Swipes to a page (0 Explore, 1 City Feed, 2 Subscribed); gives its feed fragment, if any. */
    static FeedFragment show(FeedActivity feed, int page) {
        ((ViewPager) feed.findViewById(R.id.pager)).setCurrentItem(page);
        // Runs the posted tasks so that the page's fragment is attached and the title is updated
        // before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 (Explore) has no FeedFragment. Pages 1 and 2 map to tab types 0 and 1.
        return page == 0 ? null : tab(feed, page - 1);
    }

    static FeedFragment tab(FeedActivity feed, int type) {
        // Type 0 looks up tag A (the City Feed) and type 1 looks up tag B (Subscribed). It gives
        // null until that fragment has been added.
        return (FeedFragment) feed.getSupportFragmentManager()
                .findFragmentByTag(type == 0 ? feed.getTabFragmentA() : feed.getTabFragmentB());
    }

    static void waitLoaded(FeedFragment f) throws Exception {
        // Polls the fragment's loading flag, which stays set while a page request is in flight.
        AppTestSupport.waitFor(() -> !f.loading);
    }

    /** The visible texts of a view tree, "|"-separated. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // Views that are GONE or INVISIBLE add nothing, and neither do their children. An empty
        // visible TextView still adds a lone "|", which is why "Oakhill bags||" has two bars.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            b.append(((TextView) v).getText()).append('|');
        }
        // Walks the tree depth first, in child order, so the texts keep the row's layout order:
        // "Asha| 1 minute ago|Follow|...".
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** What each row of a feed shows, in order. */
    static List<String> rows(FeedFragment f) {
        List<String> rows = new ArrayList<String>();
        // getView is passed a null convertView, so every row is newly built from the adapter's
        // current items. This reads all items, including those scrolled off screen.
        for (int i = 0; i < f.adapter.getCount(); i++) {
            rows.add(texts(f.adapter.getView(i, null, f.listView)));
        }
        return rows;
    }

    static int indexOf(FeedFragment f, String text) {
        List<String> rows = rows(f);
        for (int i = 0; i < rows.size(); i++) {
            // Returns the first matching row, so the text must be unique enough to pick out the
            // intended row.
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        // The error lists every row so that a failing lookup shows what the feed actually held.
        throw new AssertionError("no row shows " + text + ": " + rows);
    }

    /** The list row that shows item i, scrolled into view. */
    static View row(FeedFragment f, int i) {
        ListView list = f.listView;
        // List position i + 1 holds adapter item i. Every click and scroll in these tests adds 1
        // for the same reason.
        list.setSelection(i + 1);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts from the first visible position: for i = 5 with position 4 first
        // visible, the child is 6 − 4 = 2.
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    /** Flings the list to its last row (the footer while there is one) and lets a page load. */
    static void scrollToEnd(FeedFragment f) throws Exception {
        // While more pages may exist, the last position is the footer. Scrolling to it makes the
        // fragment request the next page, which waitLoaded then waits out.
        f.listView.setSelection(f.listView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        waitLoaded(f);
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
        // Idling afterwards lets the click's posted work, such as dialogs and redraws, run before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        // Gives the dialog shown most recently, whether or not it is still open.
        return ShadowDialog.getLatestDialog();
    }

    // ------------------------------------------------------------------ 1a main screen

    /** The launcher's skip opens the main screen with its tabs, feeds and menus. */
    @Test
    public void mainScreenOpensWithItsTabsAndFeeds() throws Exception {
        // Asha shares while signed in, then guest() signs the app out, so the feed opens as a
        // guest while her price exists.
        user(backend, "Asha");
        sharePrice("Northwind kettle", "1200", "Asha Stores");
        guest();
        FeedActivity feed = openFeed();
        ActionBar bar = feed.getSupportActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals("Explore", bar.getTabAt(0).getText());
        assertEquals("City Feed", bar.getTabAt(1).getText());
        assertEquals("Subscribed", bar.getTabAt(2).getText());
        // The first tab's title is "Latest", while the Subscribed tab sets "Feed" (see
        // switchingTabsSetsTheTitle).
        assertEquals("Latest", bar.getTitle());
        assertTrue(rows(tab(feed, 0)).toString().contains("Northwind kettle"));
        // For a guest, the Subscribed tab's only content is the login prompt row.
        assertEquals("You have to login to see your personalized feed|Get started|", rows(tab(feed, 1)).get(0));
        assertNotNull(feed.getSupportFragmentManager().findFragmentById(R.id.frame));
        // The plus menu is hidden for a guest.
        assertEquals(View.GONE, feed.plusMenu.getVisibility());
        // No toast means the current position was available and no error was shown.
        assertNull(ShadowToast.getLatestToast());
    }

    /** From a login caller: a guest who saw the live-location feed signs in at the start. */
    @Test
    public void signingInAtTheStartOpensTheFeedAtTheLiveLocation() throws Exception {
        user(backend, "Asha");
        sharePrice("Northwind kettle", "1200", "Asha Stores");
        sharePrice("Bluepeak kettle", "900", "Sea Stores", MUMBAI_LAT, MUMBAI_LNG);
        Store.User ravi = user(backend, "Ravi");
        guest();
        // The guest's live position is in Mumbai. The first launch stores feed_type, which marks
        // the feed as following the live position.
        LocationService.curLat = MUMBAI_LAT;
        LocationService.curLng = MUMBAI_LNG;
        openFeed().finish();
        assertTrue(prefs().getBoolean("feed_type", false));
        // The statics are reset as for a new launch, but the position is kept in Mumbai, so the
        // sign-in below happens at the same place.
        resetApp();
        LocationService.curLat = MUMBAI_LAT;
        LocationService.curLng = MUMBAI_LNG;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        splash.findViewById(R.id.loginTV).performClick();
        LoginActivity login = open(LoginActivity.class, shadowOf(splash).getNextStartedActivity());
        login.emailET.setText(ravi.email);
        login.passwordET.setText(ravi.password);
        login.findViewById(R.id.loginButton_login).performClick();
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // The login screen passes "current" as true, so the new feed uses the live position
        // instead of the user's home.
        assertTrue(next.getBooleanExtra("current", false));
        FeedActivity feed = open(FeedActivity.class, next);
        String city = rows(tab(feed, 0)).toString();
        // Only the Mumbai price is listed: the feed follows the live position, not the place where
        // the user signed up.
        assertTrue(city, city.contains("Rs 900") && !city.contains("Rs 1200"));
    }

    /** A user's feed starts at home; a guest without a fix is told to set a place. */
    @Test
    public void feedPlaceIsHomeForAUserAndAskedForWithoutAFix() throws Exception {
        user(backend, "Asha");
        sharePrice("Northwind kettle", "1200", "Asha Stores");
        sharePrice("Bluepeak kettle", "900", "Sea Stores", MUMBAI_LAT, MUMBAI_LNG);
        user(backend, "Ravi");
        LocationService.curLat = MUMBAI_LAT;
        LocationService.curLng = MUMBAI_LNG;
        // Ravi is signed in while the live position is in Mumbai, yet the Bangalore price shows
        // and the Mumbai one does not. A signed-in user's feed starts at home.
        FeedActivity feed = openFeed();
        String city = rows(tab(feed, 0)).toString();
        assertTrue(city, city.contains("Rs 1200") && !city.contains("Rs 900"));
        // Feed place type 1 is stored with the home city. typingACityMovesTheFeed shows that a
        // typed city stores type 2.
        assertEquals(1, prefs().getInt("feed_loc_type", -1));
        assertEquals("Bangalore", prefs().getString("feed_city", ""));
        feed.finish();

        resetApp();
        guest();
        // With both coordinates zero, skip leads to the place picker, which then starts the feed
        // with a toast asking the user to set a place.
        LocationService.curLat = 0;
        LocationService.curLng = 0;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        splash.findViewById(R.id.skipTV).performClick();
        MyLocationActivity place = open(MyLocationActivity.class, shadowOf(splash).getNextStartedActivity());
        // The picker is built, and the feed it starts is opened, only to produce the toast checked
        // below.
        open(FeedActivity.class, shadowOf(place).getNextStartedActivity());
        assertEquals("Unable to get current location. Set it from filter on top", ShadowToast.getTextOfLatestToast());
    }

    /** Swiping or tapping a tab moves the pager and sets the title. */
    @Test
    public void switchingTabsSetsTheTitle() throws Exception {
        guest();
        FeedActivity feed = openFeed();
        ViewPager pager = (ViewPager) feed.findViewById(R.id.pager);
        // Moving the pager to page 2 selects the matching action bar tab and sets the title to
        // "Feed".
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Feed", feed.getSupportActionBar().getTitle());
        assertEquals(2, feed.getSupportActionBar().getSelectedNavigationIndex());
        // Selecting tab 0 in the action bar moves the pager back, and the title returns to
        // "Latest".
        feed.getSupportActionBar().selectTab(feed.getSupportActionBar().getTabAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Latest", feed.getSupportActionBar().getTitle());
    }

    /** The unread count from the backend, then a push, set the tabs' notification icon. */
    @Test
    public void notificationBadgeShowsTheUnreadCount() throws Exception {
        Store.User ravi = user(backend, "Ravi");
        int price = sharePrice("Northwind kettle", "1200", "Ravi Stores");
        user(backend, "Asha");
        // Asha, now signed in, thanks Ravi's price. That gives Ravi one unread notification.
        post("/thank/addThank", "eid", "" + price, "type", "4");
        // Ravi signs in again so that the feed loads his unread count.
        login(ravi);
        FeedActivity feed = openFeed();
        // The City Feed page is shown before the badge is checked.
        show(feed, 1);
        assertEquals(1, FeedActivity.notificationCount);
        // A count of 1 selects the drawable ic_notification_actionbar_1.
        assertEquals(R.drawable.ic_notification_actionbar_1,
                shadowOf(tab(feed, 0).notificationItem.getIcon()).getCreatedFromResId());
        // A push as the app's receiver gets it. user_id must be Ravi's, and "count" replaces the
        // stored count.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app().getPackageName())
                .putExtra("canonical_id", "0").putExtra("user_id", "" + ravi.id).putExtra("count", "12")
                .putExtra("msg", "Asha thanked you");
        app().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, FeedActivity.notificationCount);
        // A count of 12 selects the "9plus" icon.
        assertEquals(R.drawable.ic_notification_actionbar_9plus,
                shadowOf(tab(feed, 0).notificationItem.getIcon()).getCreatedFromResId());
    }

    /** Signing in from the feed's login prompt reloads it for the user. */
    @Test
    public void signingInFromTheFeedReloadsItForTheUser() throws Exception {
        Store.User asha = user(backend, "Asha");
        sharePrice("Northwind kettle", "1200", "Asha Stores");
        Store.User ravi = user(backend, "Ravi");
        guest();
        FeedActivity feed = openFeed();
        FeedFragment city = tab(feed, 0);
        // A guest tapping thank gets a dialog with a login button instead of a stored thank.
        click(row(city, indexOf(city, "Rs 1200")), R.id.thank);
        latestDialog().findViewById(R.id.login).performClick();
        LoginActivity login = open(LoginActivity.class, shadowOf(feed).getNextStartedActivity());
        login.emailET.setText(ravi.email);
        login.passwordET.setText(ravi.password);
        login.findViewById(R.id.loginButton_login).performClick();
        // Waits for the login screen to finish, both tabs to reload, and the backend to record a
        // registration id for Ravi.
        AppTestSupport.waitFor(() -> login.isFinishing() && !city.loading && !tab(feed, 1).loading && !ravi.regId.isEmpty());
        assertFalse(ravi.regId.isEmpty());
        // After the reload, the Subscribed tab shows the subscribe prompt instead of the login
        // prompt.
        assertEquals("You have not subscribed for any Brand/Category|Click to subscribe|", rows(tab(feed, 1)).get(0));
        // Asha's joined row now offers Follow, which is only checked once a user is signed in.
        assertTrue(rows(city).toString().contains("Asha|") && rows(city).get(indexOf(city, "Asha has joined")).contains("Follow"));
        SideMenuFragment menu = (SideMenuFragment) feed.getSupportFragmentManager().findFragmentById(R.id.frame);
        // The side menu now shows the logout entry and the signed-in name.
        assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.logoutLayout_sideMenu).getVisibility());
        assertEquals("Ravi", ((TextView) menu.getView().findViewById(R.id.userName_sideMenu)).getText().toString());
        assertEquals(asha.id, city.adapter.values.get(indexOf(city, "Asha has joined")).userId);
    }

    /** From the fifth launch, the first City Feed load asks for a rating; Rate opens the store. */
    @Test
    public void ratePromptOpensTheStorePage() throws Exception {
        guest();
        // A stored launch count of 4 makes this opening the fifth launch, so the rating dialog
        // appears on the first City Feed load.
        app().getSharedPreferences("apprater", 0).edit().putLong("launch_count", 4).commit();
        openFeed();
        Dialog rate = latestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.rate).performClick();
        // Tapping Rate also stores never_rate, so the prompt does not come back.
        assertTrue(app().getSharedPreferences("apprater", 0).getBoolean("never_rate", false));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.zenvomex.mobileapp", store.getDataString());
    }

    // ------------------------------------------------------------------ 1b feed tabs

    /** The City Feed lists what was shared near the feed place, one row per kind. */
    @Test
    public void cityFeedListsWhatWasSharedNearby() throws Exception {
        Store.User asha = user(backend, "Asha");
        sharePrice("Northwind kettle", "1200", "Asha Stores");
        // This price is posted far from both LAT/LNG and Mumbai, and the final check shows it
        // stays out of the feed.
        sharePrice("Bluepeak kettle", "900", "Delhi Stores", 28.7041, 77.1025);
        shareOnline("Bluepeak phone", "9999");
        shareSale("Redoak shoes");
        ask("Where can I find a good Sunfield bicycle?", 0);
        market(backend, asha, "Commercial Street");
        // Two offers: a price turned into a campaign and a sale turned into a campaign. Their rows
        // are the two without a "by" header.
        int tea = sharePrice("Greenleaf tea", "200", "Tea House");
        makeOffer(backend, tea);
        makeOffer(backend, shareSale("Oakhill bags"));
        user(backend, "Ravi");
        // Tab 0 is the City Feed.
        String city = rows(tab(openFeed(), 0)).toString();
        // One price share produces three rows: Price, Store and Product. The expected strings are
        // the rows' visible texts exactly as texts() joins them.
        for (String shown : new String[] { "Price\nby Asha| 1 minute ago|Northwind kettle|Rs 1200|20%\nOFF|Good deal|",
                "Store\nby Asha| 1 minute ago|Asha Stores|Bangalore|", "Product\nby Asha| 1 minute ago|Northwind kettle|1500|",
                "Online Price\nby Asha| 1 minute ago|Bluepeak phone|Rs 9999|Free delivery|",
                "Sale\nby  Asha| 1 minute ago|Redoak shoes|Sale on Redoak shoes|10-40% discount|End of season|",
                "Asked\nby Asha| 1 minute ago|Where can I find a good Sunfield bicycle?|bicycle|sports|0 responses|Respond|",
                "Market\nby  Asha| 1 minute ago|Redoak|Commercial Street|Near the station, Bangalore|",
                "Asha| 1 minute ago|Follow|Asha has joined Zenvomex|",
                "Greenleaf tea|Rs 200|87% off|Tea House|Good deal|Expires in 1 day|Interested|",
                "Oakhill bags||End of season|Expires in 1 day|Interested|" }) {
            assertTrue(shown + " in " + city, city.contains(shown));
        }
        assertFalse(city.contains("Rs 900"));
    }

    /** The last row loads the next page; an empty page ends paging and drops the footer. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        user(backend, "Asha");
        for (int i = 1; i <= 25; i++) {
            // Asha's 25 products, together with the two joined rows, make 27 items in the City
            // Feed.
            shareProduct("Gadget " + i);
        }
        user(backend, "Ravi");
        FeedFragment city = show(openFeed(), 1);
        // The first page holds 20 items: Ravi's joined row at 0, then Gadget 25 down to Gadget 7
        // at positions 1 to 19.
        assertEquals(20, city.adapter.getCount());
        assertTrue(rows(city).get(0).contains("Ravi has joined"));
        assertTrue(rows(city).get(19).contains("Gadget 7|"));
        scrollToEnd(city);
        // The second page adds 7 items: Gadget 6 down to Gadget 1 at 20 to 25, then Asha's joined
        // row at 26.
        assertEquals(27, city.adapter.getCount());
        assertTrue(rows(city).get(25).contains("Gadget 1|"));
        assertTrue(rows(city).get(26).contains("Asha has joined"));
        scrollToEnd(city);
        // A request past the end returns nothing, so paging stops, the footer is removed and the
        // count stays at 27.
        assertTrue(city.endReached);
        assertEquals(0, city.listView.getFooterViewsCount());
        assertEquals(27, city.adapter.getCount());
    }

    /** Pulling the list down puts what was shared since at the top. */
    @Test
    public void pullingDownShowsWhatIsNew() throws Exception {
        Store.User asha = user(backend, "Asha");
        shareProduct("Old gadget");
        Store.User ravi = user(backend, "Ravi");
        FeedFragment city = show(openFeed(), 1);
        // Asha shares a new product while the open feed still shows the old page. Ravi then signs
        // in again so the reload happens as him.
        login(asha);
        shareProduct("New gadget");
        login(ravi);
        ListView list = city.listView;
        long t = SystemClock.uptimeMillis();
        // A drag from y = 10 to y = 400 over 100 ms pulls the list down far enough to refresh it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        // 4 items: New gadget, Ravi's joined row, Old gadget and Asha's joined row.
        AppTestSupport.waitFor(() -> city.adapter.getCount() == 4);
        assertTrue(rows(city).get(0).contains("New gadget|"));
        assertTrue(rows(city).get(1).contains("Ravi has joined"));
    }

    /** Tapping each kind of row opens its screen with the extras it reads. */
    @Test
    public void tappingEachRowOpensItsScreen() throws Exception {
        Store.User asha = user(backend, "Asha");
        int price = sharePrice("Northwind kettle", "1200", "Asha Stores");
        int online = shareOnline("Bluepeak phone", "9999");
        int sale = shareSale("Redoak shoes");
        int ask = ask("Where can I find a good Sunfield bicycle?", 0);
        Store.Entry market = market(backend, asha, "Commercial Street");
        int tea = sharePrice("Greenleaf tea", "200", "Tea House");
        makeOffer(backend, tea);
        int bags = shareSale("Oakhill bags");
        makeOffer(backend, bags);
        user(backend, "Ravi");
        FeedActivity feed = openFeed();
        FeedFragment city = tab(feed, 0);
        // Each entry holds the text that finds the row, the screen it should open and the "url"
        // extra. The store and product ids are price − 1 and price − 2, from quick_submit's
        // creation order.
        Object[][] expected = { { "Northwind kettle|Rs 1200", PostActivity.class, "entry/price/" + price },
                { "Bluepeak phone", OnlinePostActivity.class, "entry/online/" + online },
                { "Sale on Redoak shoes", SaleActivity.class, "entry/sale/" + sale },
                { "Commercial Street", MarketActivity.class, "entry/market/" + market.id },
                { "Asha Stores|Bangalore", StoreActivity.class, "entry/store/" + (price - 1) },
                { "Northwind kettle|1500|", ProductActivity.class, "entry/product/" + (price - 2) },
                { "Greenleaf tea|Rs 200|87% off", PostActivity.class, "entry/price/" + tea },
                { "Oakhill bags|", SaleActivity.class, "entry/sale/" + bags } };
        for (Object[] e : expected) {
            // Item clicks use list positions, so 1 is added for the leading position.
            shadowOf(city.listView).performItemClick(indexOf(city, (String) e[0]) + 1);
            Intent next = shadowOf(feed).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
            assertEquals(e[2], next.getStringExtra("url"));
        }
        int question = indexOf(city, "Sunfield bicycle");
        shadowOf(city.listView).performItemClick(question + 1);
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(AskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ask, next.getIntExtra("ask_id", 0));
        // The ask screen gets the adapter index (without the +1) so that it can hand back which
        // row to update.
        assertEquals(question, next.getIntExtra("position", -1));
        shadowOf(city.listView).performItemClick(indexOf(city, "Asha has joined") + 1);
        next = shadowOf(feed).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(asha.id, next.getIntExtra("user_id", 0));
        // The joined row opens the profile with the user's id and position.
        assertEquals(LAT, next.getDoubleExtra("user_lat", 0), 1e-9);
    }

    /** Back from an ask, its row shows the answers given meanwhile. */
    @Test
    public void askAnswersCountComesBackFromTheAsk() throws Exception {
        Store.User asha = user(backend, "Asha");
        int ask = ask("Where can I find a good Sunfield bicycle?", 0);
        Store.User ravi = user(backend, "Ravi");
        FeedActivity feed = openFeed();
        FeedFragment city = tab(feed, 0);
        // The row is found while it still reads "0 responses", before the answers exist.
        int question = indexOf(city, "0 responses");
        login(asha);
        // Asha posts two answers as herself. Ravi then signs in again so that the feed and the ask
        // screen run as him.
        post("/askresponse/submitResponse", "ask_ref", "" + ask, "response_text", "Try the cycle market", "type", "0",
                "entry_id", "0");
        post("/askresponse/submitResponse", "ask_ref", "" + ask, "response_text", "Sports Corner has them", "type", "0",
                "entry_id", "0");
        login(ravi);
        shadowOf(city.listView).performItemClick(question + 1);
        // The ask is started for a result, and its result is what carries the new answer count
        // back.
        Intent next = shadowOf(feed).getNextStartedActivityForResult().intent;
        AskActivity askScreen = open(AskActivity.class, next);
        // Waits until the ask screen has loaded its answers, so the result reflects both of them.
        AppTestSupport.waitFor(() -> texts(askScreen.getWindow().getDecorView()).contains("Sports Corner has them"));
        askScreen.onBackPressed();
        // Passes the ask screen's result to the feed, which updates the row at the position given
        // in the intent.
        shadowOf(feed).receiveResult(next, shadowOf(askScreen).getResultCode(), shadowOf(askScreen).getResultIntent());
        assertTrue(rows(city).get(question).contains("2 responses|"));
    }

    /** A row's user name opens that user's profile, or the place picker without a fix. */
    @Test
    public void userNameOpensTheProfile() throws Exception {
        Store.User asha = user(backend, "Asha");
        shareProduct("Old gadget");
        user(backend, "Ravi");
        FeedActivity feed = openFeed();
        FeedFragment city = tab(feed, 0);
        click(row(city, indexOf(city, "Old gadget")), R.id.user_name);
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(asha.id, next.getIntExtra("user_id", 0));
        // The profile intent carries the author's position: user_lng is LNG because Asha posted at
        // LAT/LNG.
        assertEquals(LNG, next.getDoubleExtra("user_lng", 0), 1e-9);
        // Only curLat is zeroed. That is enough for the name tap to open the place picker, with
        // user_profile set to "yes" and the author's id, instead of the profile.
        LocationService.curLat = 0;
        click(row(city, indexOf(city, "Old gadget")), R.id.user_name);
        next = shadowOf(feed).getNextStartedActivity();
        assertEquals(MyLocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", next.getStringExtra("user_profile"));
        assertEquals(asha.id, next.getIntExtra("user_id", 0));
    }

    /** Thanking someone's post stores the thank and marks the row; guests are asked to log in. */
    @Test
    public void thankingAPostStoresTheThank() throws Exception {
        user(backend, "Asha");
        int price = sharePrice("Northwind kettle", "1200", "Asha Stores");
        Store.User ravi = user(backend, "Ravi");
        FeedFragment city = show(openFeed(), 1);
        View row = row(city, indexOf(city, "Rs 1200"));
        click(row, R.id.thank);
        // Waits for the backend to record the thank and for the reloaded row to have alreadyCount
        // 1. indexOf is looked up again because the list may have been rebuilt.
        AppTestSupport.waitFor(() -> backend.store.entries.get(price).thanks.contains(ravi.id) && !city.adapter.values.isEmpty()
                && city.adapter.values.get(indexOf(city, "Rs 1200")).alreadyCount == 1);
        assertTrue(backend.store.entries.get(price).thanks.contains(ravi.id));
        row = row(city, indexOf(city, "Rs 1200"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.thanked).getVisibility());
        // The thank button becomes INVISIBLE and the "thanked" mark is shown in its place.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.thank).getVisibility());
        click(row, R.id.thank);
        // A second tap makes no request and only shows this toast.
        assertEquals("You have already shown your gratitude for this post", ShadowToast.getTextOfLatestToast());
    }

    /** "I want" on a price or an online price puts its product on the wish list and lights the row. */
    @Test
    public void iWantPutsTheProductOnTheWishList() throws Exception {
        user(backend, "Asha");
        int price = sharePrice("Northwind kettle", "1200", "Asha Stores");
        int online = shareOnline("Bluepeak phone", "9999");
        Store.User ravi = user(backend, "Ravi");
        FeedFragment city = show(openFeed(), 1);
        // An online price of a product the store didn't know names a product made for it.
        Store.Entry phone = backend.store.entries.get(backend.store.entries.get(online).data.getInt("product_id"));
        assertNotNull(phone);
        click(row(city, indexOf(city, "Bluepeak phone|Rs 9999")), R.id.iwant);
        AppTestSupport.waitFor(() -> phone.wanted.contains(ravi.id));
        assertTrue(phone.wanted.contains(ravi.id));
        click(row(city, indexOf(city, "Rs 1200")), R.id.iwant);
        Store.Entry product = backend.store.entries.get(backend.store.entries.get(price).data.getInt("product_id"));
        // For a shop price, the wanted product is the product entry that the price names.
        AppTestSupport.waitFor(() -> product.wanted.contains(ravi.id) && city.adapter.values.get(indexOf(city, "Rs 1200")).iWant == 1);
        View row = row(city, indexOf(city, "Rs 1200"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iwant_active).getVisibility());
        // The product row for the same Northwind kettle lights too, because both rows point at one
        // product.
        assertEquals(View.VISIBLE, row(city, indexOf(city, "Northwind kettle|1500")).findViewById(R.id.iwant_active).getVisibility());
        click(row(city, indexOf(city, "Rs 1200")), R.id.iwant);
        // Tapping again only shows this toast.
        assertEquals("You have already added this product to your wishlist", ShadowToast.getTextOfLatestToast());
    }

    /** Follow on a joined row follows the user; tapping again unfollows. */
    @Test
    public void followAndUnfollowFromAJoinedRow() throws Exception {
        Store.User asha = user(backend, "Asha");
        Store.User ravi = user(backend, "Ravi");
        FeedFragment city = show(openFeed(), 1);
        int joined = indexOf(city, "Asha has joined");
        click(row(city, joined), R.id.follow);
        // The row's isFollowing changes from 0 to 1 once the follow request returns. The second
        // tap below sets it back to 0.
        AppTestSupport.waitFor(() -> city.adapter.values.get(joined).isFollowing == 1);
        assertTrue(ravi.following.contains(asha.id));
        assertEquals("Following", ((TextView) row(city, joined).findViewById(R.id.follow)).getText().toString());
        click(row(city, joined), R.id.follow);
        AppTestSupport.waitFor(() -> city.adapter.values.get(joined).isFollowing == 0);
        assertFalse(ravi.following.contains(asha.id));
        assertEquals("Follow", ((TextView) row(city, joined).findViewById(R.id.follow)).getText().toString());
    }

    /** Respond on an ask offers store or comment, plus price when it names a product. */
    @Test
    public void respondingToAnAskOffersItsChoices() throws Exception {
        user(backend, "Asha");
        int bicycle = shareProduct("Sunfield bicycle");
        int about = ask("Which shop has the Sunfield bicycle now?", bicycle);
        int open = ask("Where can I find a good helmet for kids?", 0);
        user(backend, "Ravi");
        FeedActivity feed = openFeed();
        FeedFragment city = show(feed, 1);
        click(row(city, indexOf(city, "good helmet")), R.id.respond);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // An ask with no product offers two choices, and the first one opens the store response
        // screen.
        assertEquals(2, shadowOf(choices).getItems().length);
        shadowOf(choices).clickOnItem(0);
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(AskStoreResponseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(open, next.getIntExtra("ask_id", 0));
        click(row(city, indexOf(city, "Where can I buy Sunfield bicycle in Bangalore ?")), R.id.respond);
        choices = ShadowAlertDialog.getLatestAlertDialog();
        // For such an ask, "Price" comes first. It opens the price response screen with the
        // product's name and id filled in.
        assertEquals("Price", shadowOf(choices).getItems()[0]);
        shadowOf(choices).clickOnItem(0);
        next = shadowOf(feed).getNextStartedActivity();
        assertEquals(AskPriceResponseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(about, next.getIntExtra("ask_id", 0));
        assertEquals("Sunfield bicycle", next.getStringExtra("product_name"));
        assertEquals(bicycle, next.getIntExtra("product_id", 0));
    }

    /** The update row opens the store page; the subscribe row opens onboarding. */
    @Test
    public void updateAndSubscribeRowsLeadOn() throws Exception {
        // A latest version this high makes the backend report an update, so the City Feed starts
        // with the update row.
        backend.store.latestAppVersion = 31;
        user(backend, "Ravi");
        FeedActivity feed = openFeed();
        FeedFragment city = show(feed, 1);
        assertTrue(rows(city).get(0).startsWith("A new version of the app is available"));
        // The update row appears only in the City Feed, not in Subscribed.
        assertFalse(rows(tab(feed, 1)).toString().contains("A new version"));
        click(row(city, 0), R.id.button_updateApp);
        assertEquals("https://play.google.com/store/apps/details?id=com.zenvomex.mobileapp",
                shadowOf(feed).getNextStartedActivity().getDataString());
        FeedFragment subscribed = show(feed, 2);
        assertEquals("You have not subscribed for any Brand/Category|Click to subscribe|", rows(subscribed).get(0));
        // The Subscribed tab's prompt row reuses the same button id, but it opens onboarding with
        // type 1 and non_registration set.
        click(row(subscribed, 0), R.id.button_updateApp);
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(UserOnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue(next.getBooleanExtra("non_registration", false));
    }

    /** Interested on an offer row records the interest; the row then shows it. */
    @Test
    public void showingInterestInAnOffer() throws Exception {
        user(backend, "Asha");
        int tea = sharePrice("Greenleaf tea", "200", "Tea House");
        makeOffer(backend, tea);
        Store.User ravi = user(backend, "Ravi");
        FeedFragment city = show(openFeed(), 1);
        click(row(city, indexOf(city, "Greenleaf tea|Rs 200")), R.id.interested);
        // flag becomes 1 once the interest is recorded, and the row then swaps the Interested
        // button for its active form.
        AppTestSupport.waitFor(() -> city.adapter.values.get(indexOf(city, "Greenleaf tea|Rs 200")).flag == 1);
        assertTrue(backend.store.entries.get(tea).interested.contains(ravi.id));
        View row = row(city, indexOf(city, "Greenleaf tea|Rs 200"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.interested_active).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.interested).getVisibility());
    }

    /** The filter dialog needs one type; Save keeps the chosen types, drops the update row, reloads. */
    @Test
    public void filterDialogSavesTheChosenTypes() throws Exception {
        backend.store.latestAppVersion = 31;
        user(backend, "Asha");
        sharePrice("Northwind kettle", "1200", "Asha Stores");
        shareOnline("Bluepeak phone", "9999");
        user(backend, "Ravi");
        FeedActivity feed = openFeed();
        FeedFragment city = show(feed, 1);
        // The update row is checked first so that the test can show the save drops it.
        assertTrue(rows(city).get(0).startsWith("A new version"));
        shadowOf(feed).clickMenuItem(R.id.filtersIcon);
        Dialog filters = city.filtersDialog;
        assertTrue(filters.isShowing());
        CheckBox all = (CheckBox) filters.findViewById(R.id.all_checkBox);
        // setChecked(true) followed by performClick toggles "all" back off, leaving no types
        // selected, so Save is refused with a toast and the dialog stays open.
        all.setChecked(true);
        all.performClick();
        filters.findViewById(R.id.saveButton_feedFilters).performClick();
        assertEquals("Select alteast one of the feed types", ShadowToast.getTextOfLatestToast());
        assertTrue(filters.isShowing());
        // Selecting only the online type lets Save close the dialog and reload both tabs.
        filters.findViewById(R.id.online_feedFilters).performClick();
        filters.findViewById(R.id.saveButton_feedFilters).performClick();
        assertFalse(filters.isShowing());
        waitLoaded(city);
        waitLoaded(tab(feed, 1));
        // The saved types are stored as a comma-wrapped list of type codes.
        assertEquals(",18,", prefs().getString("feed_filters", ""));
        List<String> rows = rows(city);
        // Only the online price is left, and the update row is gone too.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("Bluepeak phone|Rs 9999"));
    }

    /** A typed city becomes the feed place once saved; a place not found changes nothing. */
    @Test
    public void typingACityMovesTheFeed() throws Exception {
        user(backend, "Asha");
        sharePrice("Northwind kettle", "1200", "Asha Stores");
        sharePrice("Bluepeak kettle", "900", "Sea Stores", MUMBAI_LAT, MUMBAI_LNG);
        user(backend, "Ravi");
        FeedActivity feed = openFeed();
        FeedFragment city = show(feed, 1);
        shadowOf(feed).clickMenuItem(R.id.filtersIcon);
        // Choosing the manual location option opens the place dialog. With only a country given,
        // Done is refused.
        city.filtersDialog.findViewById(R.id.manualLocationRadio_feedFilter).performClick();
        Dialog place = latestDialog();
        ((EditText) place.findViewById(R.id.country_dialog)).setText("India");
        place.findViewById(R.id.done_dialog).performClick();
        assertEquals("Enter a city name", ShadowToast.getTextOfLatestToast());
        // The place label is remembered so that the test can show a failed lookup leaves it
        // unchanged.
        String before = city.locationText.getText().toString();
        ((EditText) place.findViewById(R.id.city_dialog)).setText("Atlantis");
        ((EditText) place.findViewById(R.id.country_dialog)).setText("Nowhere");
        place.findViewById(R.id.done_dialog).performClick();
        // Looking up the city runs off the main thread, so the test waits for the toast.
        AppTestSupport.waitFor(() -> "Unable to find location".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Unable to find location", ShadowToast.getTextOfLatestToast());
        assertEquals(before, city.locationText.getText().toString());
        city.filtersDialog.findViewById(R.id.manualLocationRadio_feedFilter).performClick();
        place = latestDialog();
        ((EditText) place.findViewById(R.id.city_dialog)).setText("Mumbai");
        ((EditText) place.findViewById(R.id.country_dialog)).setText("India");
        place.findViewById(R.id.done_dialog).performClick();
        // A city that is found updates the label at once, but the feed moves only after Save is
        // pressed in the filter dialog.
        AppTestSupport.waitFor(() -> "Mumbai".equals(city.locationText.getText().toString()));
        city.filtersDialog.findViewById(R.id.saveButton_feedFilters).performClick();
        waitLoaded(city);
        String rows = rows(city).toString();
        assertTrue(rows, rows.contains("Rs 900") && !rows.contains("Rs 1200"));
        // A typed place is stored as type 2, with the city and its coordinates. The tolerance is
        // 1e-3 because feed_lat is stored as a float.
        assertEquals(2, prefs().getInt("feed_loc_type", -1));
        assertEquals("Mumbai", prefs().getString("feed_city", ""));
        assertEquals(MUMBAI_LAT, prefs().getFloat("feed_lat", 0), 1e-3);
    }

    /** The search icon opens search. */
    @Test
    public void searchIconOpensSearch() throws Exception {
        guest();
        FeedActivity feed = openFeed();
        show(feed, 1);
        shadowOf(feed).clickMenuItem(R.id.searchIcon);
        assertEquals(SearchActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    /** The notification icon clears the count and opens the notifications. */
    @Test
    public void notificationIconOpensNotifications() throws Exception {
        Store.User ravi = user(backend, "Ravi");
        int price = sharePrice("Northwind kettle", "1200", "Ravi Stores");
        user(backend, "Asha");
        post("/thank/addThank", "eid", "" + price, "type", "4");
        login(ravi);
        FeedActivity feed = openFeed();
        FeedFragment city = show(feed, 1);
        assertEquals(1, FeedActivity.notificationCount);
        shadowOf(feed).clickMenuItem(R.id.notificationIcon);
        // Tapping the icon clears the count at once, before the notifications screen has loaded
        // anything.
        assertEquals(0, FeedActivity.notificationCount);
        NotificationsActivity notifications = open(NotificationsActivity.class, shadowOf(feed).getNextStartedActivity());
        // Waits until Asha's thank is listed. By then the backend has marked Ravi's notifications
        // as read.
        AppTestSupport.waitFor(() -> texts(notifications.getWindow().getDecorView()).contains("Asha"));
        assertEquals(0, ravi.unread);
        // With the count at zero, the icon returns to the plain drawable.
        assertEquals(R.drawable.ic_notification_actionbar, shadowOf(city.notificationItem.getIcon()).getCreatedFromResId());
    }

    /** With location off, the City Feed offers the settings and reloads at the new fix on return. */
    @Test
    public void locationPromptLeadsToTheSettings() throws Exception {
        user(backend, "Asha");
        sharePrice("Northwind kettle", "1200", "Asha Stores");
        sharePrice("Bluepeak kettle", "900", "Sea Stores", MUMBAI_LAT, MUMBAI_LNG);
        guest();
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, opening the feed shows the location-services prompt.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        FeedActivity feed = openFeed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turn on all the location services to improve the location accuracy", shadowOf(prompt).getMessage());
        ((CheckBox) prompt.findViewById(R.id.checkbox)).setChecked(true);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getBoolean("dont_show_locationprovider_dialog", false));
        Intent settings = shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.getAction());
        // GPS is turned on and the position moved to Mumbai before the settings screen returns.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationService.curLat = MUMBAI_LAT;
        LocationService.curLng = MUMBAI_LNG;
        // A cancelled result is enough for the feed to reload at the new position, showing only
        // the Mumbai price.
        shadowOf(feed).receiveResult(settings, Activity.RESULT_CANCELED, null);
        FeedFragment city = tab(feed, 0);
        waitLoaded(city);
        String rows = rows(city).toString();
        assertTrue(rows, rows.contains("Rs 900") && !rows.contains("Rs 1200"));
    }

    /** Thanks, deletes, wishes and interests made on other screens change the rows in place. */
    @Test
    public void changesMadeElsewhereUpdateTheRows() throws Exception {
        user(backend, "Asha");
        int price = sharePrice("Northwind kettle", "1200", "Asha Stores");
        int tea = sharePrice("Greenleaf tea", "200", "Tea House");
        makeOffer(backend, tea);
        int product = backend.store.entries.get(price).data.getInt("product_id");
        user(backend, "Ravi");
        FeedFragment city = show(openFeed(), 1);
        // The notifiers are shared singletons that the feed listens to. Calling them directly
        // stands for actions taken on other screens.
        SharedSingletons.getProfileStore().notifyThank(4, price, 3);
        SharedSingletons.getIWantAddNotifier().notifyIWantAdded(product);
        SharedSingletons.getProductStore().expressInterest(tea);
        // The same FeedItem object is kept, and the checks below show the notifiers change it in
        // place: notifyThank sets alreadyCount to 1 and count to 3.
        FeedItem kettle = city.adapter.values.get(indexOf(city, "Rs 1200"));
        assertEquals(1, kettle.alreadyCount);
        assertEquals(3, kettle.count);
        assertEquals(1, kettle.iWant);
        assertEquals(1, city.adapter.values.get(indexOf(city, "Greenleaf tea|Rs 200")).flag);
        // Deleting the wish sets iWant back to 0 on the same item.
        SharedSingletons.getIWantDeleteNotifier().notifyIWantDeleted(product, 0);
        assertEquals(0, kettle.iWant);
        // A delete notice removes the price row from the list.
        SharedSingletons.getWantStore().notifyDelete(4, price);
        assertFalse(rows(city).toString().contains("Rs 1200"));
    }

    /** When the sign-in has ended elsewhere, the feed signs in again and goes on paging. */
    @Test
    public void endedSessionSignsInAgainAndGoesOn() throws Exception {
        user(backend, "Asha");
        for (int i = 1; i <= 25; i++) {
            shareProduct("Gadget " + i);
        }
        Store.User ravi = user(backend, "Ravi");
        FeedFragment city = show(openFeed(), 1);
        // Ends the session on the backend while the app still thinks it is signed in.
        HttpHelper.postMultipart("/mobile/logout", new String[0][0], app());
        scrollToEnd(city);
        // The next page still arrives: the feed signs in again and completes the page, for 27
        // items.
        AppTestSupport.waitFor(() -> city.adapter.getCount() == 27);
        assertTrue(rows(city).get(26).contains("Asha has joined"));
        // Later requests also run as Ravi, as the alerts count matches his stored unread count.
        assertEquals(ravi.unread, post("/user/alerts").getInt("count"));
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    /** Cancel in the filter dialog restores the saved types, also after an earlier save. */
    @Test
    public void filterCancelKeepsTheSavedTypes() throws Exception {
        user(backend, "Asha");
        sharePrice("Northwind kettle", "1200", "Asha Stores");
        shareOnline("Bluepeak phone", "9999");
        user(backend, "Ravi");
        FeedActivity feed = openFeed();
        FeedFragment city = show(feed, 1);
        shadowOf(feed).clickMenuItem(R.id.filtersIcon);
        ((CheckBox) city.filtersDialog.findViewById(R.id.all_checkBox)).setChecked(true);
        // As in filterDialogSavesTheChosenTypes, this toggles "all" off before only the online
        // type is chosen and saved.
        city.filtersDialog.findViewById(R.id.all_checkBox).performClick();
        city.filtersDialog.findViewById(R.id.online_feedFilters).performClick();
        city.filtersDialog.findViewById(R.id.saveButton_feedFilters).performClick();
        waitLoaded(city);
        // Twice, the price type is toggled and then cancelled. The second round shows that cancel
        // restores the saved state even after an earlier cancel.
        for (int i = 0; i < 2; i++) {
            shadowOf(feed).clickMenuItem(R.id.filtersIcon);
            city.filtersDialog.findViewById(R.id.price_feedFilters).performClick();
            city.filtersDialog.findViewById(R.id.cancelButton_feedFilters).performClick();
        }
        // Scrolling to the end makes the fragment load again with whatever types are now selected.
        scrollToEnd(city);
        // Only the third entry is still selected, the same as right after the save.
        assertEquals("[false, false, true, false, false, false, false, false]", java.util.Arrays.toString(city.filterSelected));
        assertEquals(1, rows(city).size());
    }

    /** The Subscribed tab: a guest is asked to log in, a user to subscribe; subscriptions pick rows. */
    @Test
    public void subscribedTabFollowsBrandsAndCategories() throws Exception {
        user(backend, "Asha");
        sharePrice("Northwind kettle", "1200", "Asha Stores");
        sharePrice("Bluepeak phone", "9000", "Asha Stores");
        Store.User ravi = user(backend, "Ravi");
        // Saves a brand subscription for Ravi, who is the signed-in user at this point.
        post("/dashboard/saveBrands", "brands[]", "2");
        // Tab type 1 is the Subscribed feed.
        FeedFragment subscribed = tab(openFeed(), 1);
        String rows = rows(subscribed).toString();
        // The subscription selects the 9000 price and leaves out the 1200 one, and the subscribe
        // prompt is no longer shown.
        assertTrue(rows, rows.contains("Rs 9000") && !rows.contains("Rs 1200"));
        assertFalse(rows.contains("You have not subscribed"));
        assertTrue(ravi.brands.contains(2));
    }
}
