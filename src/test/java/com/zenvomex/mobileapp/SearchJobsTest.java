/*
 * Exercises SearchActivity against a backend started for each test. Each test seeds entries
 * straight into backend.store through entry or price, opens search and types a query. It then
 * reads the counts screen, a ResultCountFragment in resultsContainer, and taps a count to open one
 * of the seven result lists. The lists are checked for their rows, paging, sort dialog and the
 * detail screen a row starts. The device position is fixed at LAT/LNG through LocationService's
 * statics, and reset clears SearchActivity's static filters before each test. Results load
 * asynchronously, so the helpers wait on fragments, views and row counts rather than reading them
 * at once.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.zenvomex.mobileapp.search.ResultCountFragment;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search (SearchActivity, its counts and the seven result lists) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /** Bangalore, the device's position in these tests. */
    public static final double LAT = 12.9716, LNG = 77.5946;

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        reset();
    }

    /** The device at LAT/LNG in touch mode (as a finger leaves it), and no search filters yet. */
    public static void reset() {
        // Distances in these tests are measured from this point. A test that changes curLat
        // restores it before going on.
        LocationService.curLat = LAT;
        LocationService.curLng = LNG;
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // SearchActivity keeps its filters in statics, which outlive one test.
        SearchActivity.searchCity = null;
        SearchActivity.priceLow = 0;
        SearchActivity.priceHigh = 0;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Stores an entry the way the share endpoints do: its fields under its detail reply's keys. */
    public static Store.Entry entry(Backend backend, int type, long timestamp, Object... keysAndValues) throws Exception {
        // Higher timestamps count as newer: most lists show them first, and the Latest sort orders
        // by them.
        Store.Entry e = backend.store.newEntry(type, 0);
        e.timestamp = timestamp;
        // Arguments are taken in pairs, key then value. An odd count fails on the index past the
        // end, and a non-String key fails the cast.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            e.data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return e;
    }

    /** A price post of a product at a store, dist km north of the device. */
    public static Store.Entry price(Backend backend, String product, String price, String store, double km, long t) throws Exception {
        // One degree of latitude is taken as 111 km, so km / 111.0 places the post km north at the
        // same longitude. For example, km = 30 gives LAT + 0.27, outside the 20 km default radius.
        return entry(backend, 4, t, "product_name", product, "price", price, "store_name", store,
                "address", "MG Road", "lat", LAT + km / 111.0, "lng", LNG, "image", "");
    }

    /** Opens SearchActivity with the Intent the search icons start (no extras). */
    public static SearchActivity openSearch() {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    /** Types a query and presses the keyboard's search key; waits for the counts screen. */
    public static ResultCountFragment search(SearchActivity search, String text) throws Exception {
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.search);
        box.setText(text);
        // IME_ACTION_SEARCH submits the query the way the keyboard key does. The counts fragment
        // appears only after the reply, so both it and its view are awaited.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.waitFor(() -> counts(search) != null && counts(search).getView() != null);
        return counts(search);
    }

    public static ResultCountFragment counts(SearchActivity search) {
        Object f = search.getSupportFragmentManager().findFragmentById(R.id.resultsContainer);
        // Gives null while the container holds a list fragment or nothing, which is how callers
        // tell the counts screen from a list.
        return f instanceof ResultCountFragment ? (ResultCountFragment) f : null;
    }

    public static String text(SearchActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a count and waits until its list has loaded its first rows. */
    public static ListView openList(SearchActivity search, int countLayout, int expectedRows) throws Exception {
        search.findViewById(countLayout).performClick();
        // Every list kind shows its rows in a view with the id priceSearchListView, so this one
        // wait serves each count. It goes on until the first page has at least expectedRows rows.
        AppTestSupport.waitFor(() -> search.findViewById(R.id.priceSearchListView) != null
                && rowCount((ListView) search.findViewById(R.id.priceSearchListView)) >= expectedRows);
        return (ListView) search.findViewById(R.id.priceSearchListView);
    }

    /** The rows of the list, its footer left out. */
    public static int rowCount(ListView list) {
        // Footer rows, such as the no-results message, are subtracted so that only results count.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** What each row shows: its two lines. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // Rows are built through the adapter instead of being read from child views, so rows
            // off screen count too.
            View row = adapter.getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.name_searchItem);
            if (name == null) {
                // Market rows use their own ids with the Market suffix, so each lookup falls back
                // to those.
                name = (TextView) row.findViewById(R.id.name_searchItemMarket);
            }
            TextView description = (TextView) row.findViewById(R.id.description_searchItem);
            if (description == null) {
                description = (TextView) row.findViewById(R.id.description_searchItemMarket);
            }
            // For prices, the name line already joins product and price with a bullet, giving for
            // example "Basmati Rice 12kg • Rs. 112 | @ Store 12, Bangalore".
            rows.add(name.getText() + " | " + description.getText());
        }
        return rows;
    }

    @Test
    public void searchIconOnTheFeedOpensSearchWithThePreviousSearch() throws Exception {
        price(backend, "Amul Milk 1L", "Rs. 52", "Fresh Mart", 1, 1000);
        // The saved last_search_string is what SearchActivity offers back as the tappable
        // previous-search line.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0).edit()
                .putString("last_search_string", "milk").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Idling lets the splash screen run what it posted before the skip tap.
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.skipTV).performClick();
        // The feed is built from the intent the skip started, so it gets the extras the splash
        // screen passes.
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ((ViewPager) feed.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(feed).clickMenuItem(R.id.searchIcon));

        Intent next = shadowOf(feed).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        TextView last = (TextView) search.findViewById(R.id.lastSearchTV);
        assertEquals("Previously searched for: milk", last.getText().toString());
        // Tapping the previous search fills the box and runs it, and the line hides once results
        // show.
        last.performClick();
        AppTestSupport.waitFor(() -> counts(search) != null && counts(search).getView() != null);
        assertEquals("milk", text(search, R.id.search));
        // A count of one gives the singular "Result"; six elsewhere gives "Results".
        assertEquals("1 Result for milk in Bangalore", text(search, R.id.resultCount));
        assertEquals("1", text(search, R.id.priceCount));
        assertEquals(View.GONE, last.getVisibility());
    }

    @Test
    public void pricesListPagesSortsAndOpensThePost() throws Exception {
        Store.Entry offer = null;
        for (int i = 1; i <= 12; i++) {
            // Store i lies i km away; the newest is 12, the cheapest 3.
            Store.Entry e = price(backend, "Basmati Rice " + i + "kg", "Rs. " + (i == 3 ? 50 : 100 + i), "Store " + i, i, 1000 + i);
            if (i == 12) {
                offer = e;
                // The newest post is marked as a campaign, so its row shows the offer label; offer
                // is kept to check the url the tap opens.
                e.data.put("is_campaign", 1);
            }
        }
        SearchActivity search = openSearch();
        search(search, "rice");
        assertEquals("12", text(search, R.id.priceCount));
        // A first page holds 10 rows, so only 10 of the 12 posts load before scrolling.
        ListView list = openList(search, R.id.priceCountLayout, 10);
        List<String> rows = rows(list);
        assertEquals(10, rows.size());
        assertEquals("Basmati Rice 12kg \u2022 Rs. 112 | @ Store 12, Bangalore", rows.get(0));
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.offerLabel).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.offerLabel).getVisibility());

        // Reaching the end loads the next page. Once all 12 rows are in, the footer is gone.
        scrollToEnd(list);
        AppTestSupport.waitFor(() -> rowCount(list) >= 12);
        assertEquals("Basmati Rice 1kg \u2022 Rs. 101 | @ Store 1, Bangalore", rows(list).get(11));
        assertEquals(0, list.getFooterViewsCount());

        // Each sort reloads the first page. Cheapest puts the Rs. 50 post of Store 3 first,
        // Distance the 1 km Store 1, and Latest Store 12 with timestamp 1012.
        assertEquals("Basmati Rice 3kg \u2022 Rs. 50 | @ Store 3, Bangalore", sortBy(list, search, "Cheapest", 10).get(0));
        assertEquals("Basmati Rice 1kg \u2022 Rs. 101 | @ Store 1, Bangalore", sortBy(list, search, "Distance", 10).get(0));
        assertEquals("Basmati Rice 12kg \u2022 Rs. 112 | @ Store 12, Bangalore", sortBy(list, search, "Latest", 10).get(0));

        // The last sort was Latest, so position 0 is the campaign post and the url is the price
        // detail path built from its id.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("entry/price/" + offer.id, next.getStringExtra("url"));
    }

    /** Scrolls the list to its last row, as the user does to page. */
    public static void scrollToEnd(ListView list) {
        // The last adapter position includes any footer, so this shows the very end of the list,
        // as a user reaching the bottom would.
        list.setSelection(list.getAdapter().getCount() - 1);
    }

    /** Taps the sort button, picks an option of its dialog and waits for the first page. */
    public static List<String> sortBy(ListView list, SearchActivity search, String option, int expectedRows) throws Exception {
        search.findViewById(R.id.sortByLayout_search).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        // The options differ between list kinds. When the requested option is missing, the
        // assertion message lists the options the dialog offered.
        int which = java.util.Arrays.asList(items).indexOf(option);
        assertTrue(option + " in " + java.util.Arrays.toString(items), which >= 0);
        shadowOf(dialog).clickOnItem(which);
        // With expectedRows 0 this returns at once, and callers then add their own wait.
        AppTestSupport.waitFor(() -> rowCount(list) >= expectedRows);
        return rows(list);
    }

    /** Taps row n of the list and gives the Intent it started. */
    public static Intent tapRow(ListView list, SearchActivity search, int n) {
        // No view is passed, and position and id are both n.
        list.performItemClick(null, n, n);
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void countsScreenShowsTheSevenKindsAndAZeroCountDoesNotOpen() throws Exception {
        // Seeds one entry of each kind that matches "rice". Types 4, 14, 17, 18, 22 and 13 line up
        // with the price, store, market, online, ask and product counts below, and type 21, used
        // for sales elsewhere, is absent. The post 30 km away and a store named Bread House must
        // not count.
        price(backend, "Sona Rice", "Rs. 60", "Fresh Mart", 2, 1);
        price(backend, "Sona Rice", "Rs. 58", "Far Mart", 30, 2);
        entry(backend, 14, 3, "store_name", "Rice Bowl Traders", "address", "1 Main St", "lat", LAT, "lng", LNG);
        entry(backend, 17, 4, "market_name", "Rice Market", "address", "KR Road", "lat", LAT, "lng", LNG);
        entry(backend, 18, 5, "product_name", "Sona Rice 5kg", "price", "Rs. 300", "store_name", "shop.example");
        entry(backend, 22, 6, "qsn_text", "Where is rice cheapest?", "lat", LAT, "lng", LNG);
        entry(backend, 13, 7, "product_name", "Sona Rice", "mrp", "70");
        entry(backend, 14, 8, "store_name", "Bread House", "address", "2 Main St", "lat", LAT, "lng", LNG);
        SearchActivity search = openSearch();
        search(search, "rice");
        // The post 30 km away lies outside the 20 km default radius; there are no sales.
        assertEquals("6 Results for rice in Bangalore", text(search, R.id.resultCount));
        assertEquals("1", text(search, R.id.priceCount));
        assertEquals("1", text(search, R.id.storeCount));
        assertEquals("1", text(search, R.id.marketCount));
        assertEquals("1", text(search, R.id.onlineCount));
        assertEquals("1", text(search, R.id.askCount));
        assertEquals("1", text(search, R.id.productCount));
        assertEquals("0", text(search, R.id.saleCount));

        // A zero count opens no list: after the tap the counts fragment is still there and no list
        // view exists.
        search.findViewById(R.id.saleCountLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(counts(search) != null);
        assertNull(search.findViewById(R.id.priceSearchListView));

        // The back arrow steps from a list back to the counts, then leaves search.
        openList(search, R.id.askCountLayout, 1);
        // The first back goes from the list to the counts without finishing, and the second leaves
        // search.
        search.findViewById(R.id.backIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(counts(search) != null && !search.isFinishing());
        search.findViewById(R.id.backIcon).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void storesListSortsByDistanceAndOpensTheStore() throws Exception {
        // The far store is 0.1 degrees north and the near one 0.01. By default the newer store,
        // with timestamp 2, comes first.
        Store.Entry far = entry(backend, 14, 2, "store_name", "Shoe Palace", "address", "9 Ring Rd", "lat", LAT + 0.1, "lng", LNG);
        entry(backend, 14, 1, "store_name", "Shoe Corner", "area", "Indiranagar", "address", "5 CMH Rd",
                "lat", LAT + 0.01, "lng", LNG);
        SearchActivity search = openSearch();
        search(search, "shoe");
        ListView list = openList(search, R.id.storeCountLayout, 2);
        // A store with an area shows it in place of its address, as the second row does.
        assertEquals("[Shoe Palace | 9 Ring Rd, Bangalore, Shoe Corner | Indiranagar, Bangalore]", rows(list).toString());
        assertEquals("Shoe Corner | Indiranagar, Bangalore", sortBy(list, search, "Distance", 2).get(0));
        // After the Distance sort, row 1 is the far store, whose id the url carries.
        Intent next = tapRow(list, search, 1);
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("entry/store/" + far.id, next.getStringExtra("url"));
    }

    @Test
    public void marketsListShowsRankInfoSortsAndOpensTheMarket() throws Exception {
        Store.Entry quiet = entry(backend, 17, 2, "market_name", "Fabric Lane", "address", "Chickpet", "lat", LAT + 0.01, "lng", LNG);
        Store.Entry busy = entry(backend, 17, 1, "market_name", "Fabric Street", "address", "Commercial St", "lat", LAT + 0.05, "lng", LNG);
        // Adding to thanks ranks the busy market first even though it is older and farther, so the
        // quiet one shows rank 2.
        busy.thanks.add(7);
        SearchActivity search = openSearch();
        search(search, "fabric");
        ListView list = openList(search, R.id.marketCountLayout, 2);
        assertEquals("[Fabric Street | Commercial St, Bangalore, Fabric Lane | Chickpet, Bangalore]", rows(list).toString());
        // Idles 100 ms of main-looper time, so that delayed posts to the rows run before the rank
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        TextView rank = (TextView) list.getChildAt(1).findViewById(R.id.rank_searchItemMarket);
        assertEquals("2", rank.getText().toString());
        rank.performClick();
        assertEquals("This market is ranked 2 for fabric, depending on various parameters",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Distance puts the nearer, quiet market first, and Rank brings the busy one back to the
        // top.
        assertEquals("Fabric Lane | Chickpet, Bangalore", sortBy(list, search, "Distance", 2).get(0));
        assertEquals("Fabric Street | Commercial St, Bangalore", sortBy(list, search, "Rank", 2).get(0));
        Intent next = tapRow(list, search, 1);
        assertEquals(MarketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("entry/market/" + quiet.id, next.getStringExtra("url"));
    }

    @Test
    public void onlinePricesListSortsAndOpensTheOnlinePost() throws Exception {
        entry(backend, 18, 2, "product_name", "Kindle Paperwhite", "price", "Rs. 9,999", "store_name", "books.example", "image", "");
        Store.Entry cheap = entry(backend, 18, 1, "product_name", "Kindle Basic", "price", "Rs. 6,999", "store_name", "shop.example", "image", "");
        SearchActivity search = openSearch();
        search(search, "kindle");
        ListView list = openList(search, R.id.onlineCountLayout, 2);
        // Online prices have no place on a map, so the view-on-map control is hidden for this
        // list.
        assertEquals(View.GONE, search.findViewById(R.id.viewOnMapLayout_search).getVisibility());
        assertEquals("[Kindle Paperwhite \u2022 Rs. 9,999 | @ books.example, Kindle Basic \u2022 Rs. 6,999 | @ shop.example]", rows(list).toString());
        assertEquals("Kindle Basic \u2022 Rs. 6,999 | @ shop.example", sortBy(list, search, "Cheapest", 2).get(0));
        Intent next = tapRow(list, search, 0);
        assertEquals(OnlinePostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("entry/online/" + cheap.id, next.getStringExtra("url"));
    }

    @Test
    public void salesListSortsAndOpensTheSale() throws Exception {
        Store.Entry old = entry(backend, 21, 1, "title", "Monsoon sale on shirts", "address", "Brigade Rd", "lat", LAT, "lng", LNG, "image", "");
        // The newer sale is a campaign, and Latest puts it first, leaving the older sale at row 1,
        // the row the tap opens.
        entry(backend, 21, 2, "title", "Shirts 2 for 1", "address", "Jayanagar", "lat", LAT + 0.02, "lng", LNG, "image", "", "is_campaign", 1);
        SearchActivity search = openSearch();
        search(search, "shirts");
        ListView list = openList(search, R.id.saleCountLayout, 2);
        assertEquals("[Shirts 2 for 1 | @Jayanagar, Monsoon sale on shirts | @Brigade Rd]", sortBy(list, search, "Latest", 2).toString());
        Intent next = tapRow(list, search, 1);
        assertEquals(SaleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("entry/sale/" + old.id, next.getStringExtra("url"));
    }

    @Test
    public void asksListSortsByResponsesAndOpensTheAskById() throws Exception {
        // responses holds one JSON object per response, and only their count matters here: 2 and
        // 1.
        Store.Entry answered = entry(backend, 22, 1, "qsn_text", "Best laptop bag?", "responses",
                new org.json.JSONArray().put(new org.json.JSONObject()).put(new org.json.JSONObject()));
        entry(backend, 22, 2, "qsn_text", "Laptop repair near MG Road?", "responses",
                new org.json.JSONArray().put(new org.json.JSONObject()));
        SearchActivity search = openSearch();
        search(search, "laptop");
        ListView list = openList(search, R.id.askCountLayout, 2);
        // The default order is newest first, and the Response count sort puts the ask with two
        // responses on top.
        assertEquals("[Laptop repair near MG Road? | 1 response, Best laptop bag? | 2 responses]", rows(list).toString());
        assertEquals("Best laptop bag? | 2 responses", sortBy(list, search, "Response count", 2).get(0));
        Intent next = tapRow(list, search, 0);
        assertEquals(com.zenvomex.mobileapp.ask.AskActivity.class.getName(), next.getComponent().getClassName());
        // Asks open AskActivity with the entry id as the int extra ask_id instead of a url.
        assertEquals(answered.id, next.getIntExtra("ask_id", 0));
    }

    @Test
    public void productsListSortsAndOpensTheProduct() throws Exception {
        entry(backend, 13, 2, "product_name", "Nike Air Zoom", "mrp", "Rs. 8,000", "image", "");
        Store.Entry cheap = entry(backend, 13, 1, "product_name", "Nike Revolution", "mrp", "Rs. 3,500", "image", "");
        SearchActivity search = openSearch();
        search(search, "nike");
        ListView list = openList(search, R.id.productCountLayout, 2);
        assertEquals("[Nike Air Zoom | Rs. 8,000, Nike Revolution | Rs. 3,500]", rows(list).toString());
        assertEquals("Nike Revolution | Rs. 3,500", sortBy(list, search, "Cheapest", 2).get(0));
        Intent next = tapRow(list, search, 0);
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("entry/product/" + cheap.id, next.getStringExtra("url"));

        // Both removed meanwhile: the next first page is empty and says so.
        backend.store.entries.clear();
        sortBy(list, search, "Latest", 0);
        com.zenvomex.mobileapp.search.ProductSearchFragment products = (com.zenvomex.mobileapp.search.ProductSearchFragment)
                search.getSupportFragmentManager().findFragmentById(R.id.resultsContainer);
        // endReached turns true once the empty reply is handled. The only adapter item is then the
        // footer holding the no-products message.
        AppTestSupport.waitFor(() -> products.endReached);
        assertEquals(1, list.getFooterViewsCount());
        assertEquals("There are no products reported for nike", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        // Twelve products make two pages. A sort picked while page 2 of the last one is still
        // loading (its reply in, its rows not yet shown) gives exactly the new first page.
        for (int i = 1; i <= 12; i++) {
            // Product i costs Rs. 1000 + i and is the i-th oldest: 1 is the cheapest, 12 the newest.
            entry(backend, 13, 100 + i, "product_name", "Nike Pegasus " + i, "mrp", "Rs. " + (1000 + i), "image", "");
        }
        // Cheapest is chosen here so that the later Latest sort has a different first row to prove
        // it took effect.
        sortBy(list, search, "Cheapest", 10);
        // responseText holds the fragment's last raw reply, and a change in it shows that page 2's
        // reply has arrived.
        String firstPage = products.responseText;
        scrollToEnd(list);
        // The backend holds page 2 back while the list lays out and starts fetching it. Then the
        // main looper is left alone, so once the reply is in, its rows wait there to be added.
        synchronized (backend.store) {
            // waitFor runs inside the synchronized block, so the store's monitor is held until
            // appending turns true.
            AppTestSupport.waitFor(() -> products.appending);
        }
        // Sleeps for at most 10 seconds instead of idling the main looper, so page 2's rows stay
        // queued there.
        for (long end = System.currentTimeMillis() + 10000; firstPage.equals(products.responseText) && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertTrue("page 2 fetched", !firstPage.equals(products.responseText));
        // The sort must drop the queued page-2 rows. It gives exactly 10 rows, with Nike Pegasus
        // 12, timestamp 112, first.
        List<String> latest = sortBy(list, search, "Latest", 10);
        assertEquals(10, latest.size());
        assertEquals("Nike Pegasus 12 | Rs. 1012", latest.get(0));
    }

    @Test
    public void typingSuggestsProductNamesAndATapSearchesIt() throws Exception {
        entry(backend, 13, 1, "product_name", "Amul Milk 1L", "mrp", "52");
        entry(backend, 13, 2, "product_name", "Milky Mist Curd", "mrp", "40");
        entry(backend, 13, 3, "product_name", "Brown Bread", "mrp", "35");
        price(backend, "Amul Milk 1L", "Rs. 50", "Fresh Mart", 1, 4);
        SearchActivity search = openSearch();
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.search);
        // A paste (several characters at once) and the first two typed letters look nothing up:
        // no spinner shows in the field.
        box.setText("bread");
        box.setText("");
        box.append("m");
        box.append("i");
        assertNull(box.getCompoundDrawables()[2]);
        box.append("l");
        // The third typed letter starts a lookup, and the spinner is the right compound drawable
        // at index 2.
        assertTrue(box.getCompoundDrawables()[2] instanceof android.graphics.drawable.AnimationDrawable);
        AppTestSupport.waitFor(() -> box.getAdapter() != null);
        // Only product names match "mil", the newer Milky Mist first, while the price post and
        // Brown Bread are left out. The spinner is removed when the suggestions arrive.
        assertEquals(2, box.getAdapter().getCount());
        assertEquals("Milky Mist Curd", box.getAdapter().getItem(0));
        assertEquals("Amul Milk 1L", box.getAdapter().getItem(1));
        assertTrue(box.isPopupShowing());
        assertNull(box.getCompoundDrawables()[2]);

        box.setText(" Amul Milk 1L");
        // After the tap on suggestion 1, the search runs on "Amul Milk 1L" without the leading
        // space, as both the result line and the saved last_search_string show. It finds the
        // product and its price post.
        box.getOnItemClickListener().onItemClick(null, null, 1, 1);
        AppTestSupport.waitFor(() -> counts(search) != null && counts(search).getView() != null);
        assertEquals("2 Results for Amul Milk 1L in Bangalore", text(search, R.id.resultCount));
        assertEquals("Amul Milk 1L", RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0)
                .getString("last_search_string", ""));
    }

    /** Taps Save in the filters dialog and waits for the new counts screen. */
    public static void saveFilters(SearchActivity search, android.app.Dialog filters) throws Exception {
        // The fragment in place before Save is kept, so the wait ends only when a different counts
        // fragment replaces it.
        ResultCountFragment before = counts(search);
        filters.findViewById(R.id.saveButton).performClick();
        AppTestSupport.waitFor(() -> counts(search) != null && counts(search) != before && counts(search).getView() != null);
    }

    /** Opens the filters dialog of the counts screen. */
    public static android.app.Dialog openFilters(SearchActivity search) {
        search.findViewById(R.id.filtersIcon).performClick();
        // Idling runs what the click posted, so the dialog exists before the latest-dialog lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void filtersSetRadiusMilesAndPriceRangeAndSearchAgain() throws Exception {
        price(backend, "Sona Rice", "Rs. 60", "Near Mart", 2, 1);
        price(backend, "Sona Rice", "Rs. 200", "Dear Mart", 10, 2);
        price(backend, "Sona Rice", "Rs. 80", "Far Mart", 30, 3);
        SearchActivity search = openSearch();
        search(search, "rice");
        // The Rs. 80 post 30 km away lies beyond the 20 km default, so 2 of the 3 posts count.
        assertEquals("2", text(search, R.id.priceCount));
        android.app.Dialog filters = openFilters(search);
        android.widget.EditText radius = (android.widget.EditText) filters.findViewById(R.id.radiusET);
        assertEquals("20", radius.getText().toString());
        radius.setText("25");
        ((android.widget.ToggleButton) filters.findViewById(R.id.distanceUnit)).setChecked(true);
        // Typed as a user does, "5.0" gives the whole number that the search reads.
        android.widget.EditText min = (android.widget.EditText) filters.findViewById(R.id.minRangeET);
        for (int key : new int[] { KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_0 }) {
            // Key events go through the field's input handling, which setText would bypass. The
            // period is dropped, leaving "50".
            min.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            min.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("50", min.getText().toString());
        ((android.widget.EditText) filters.findViewById(R.id.maxRangeET)).setText("100");
        // Save closes the dialog and searches again with the new radius, unit and price range.
        saveFilters(search, filters);
        assertTrue(!filters.isShowing());
        // 25 miles reach the post 30 km away; the one at Rs. 200 is out of the range.
        ListView list = openList(search, R.id.priceCountLayout, 2);
        assertEquals("[Sona Rice \u2022 Rs. 80 | @ Far Mart, Bangalore, Sona Rice \u2022 Rs. 60 | @ Near Mart, Bangalore]",
                rows(list).toString());
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0);
        // searchRadius keeps the typed 25, and distanceScale reads 2 with the miles toggle
        // checked.
        assertEquals(25, prefs.getInt("searchRadius", 0));
        assertEquals(2, prefs.getInt("distanceScale", 0));

        // A radius too long for a number keeps the default.
        search.findViewById(R.id.backIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        filters = openFilters(search);
        ((android.widget.EditText) filters.findViewById(R.id.radiusET)).setText("99999999999");
        saveFilters(search, filters);
        assertTrue(!filters.isShowing());
        assertEquals(20, prefs.getInt("searchRadius", 0));
    }

    @Test
    public void filtersLocationChoicesCheckWhatTheyNeed() throws Exception {
        SearchActivity search = openSearch();
        search(search, "rice");
        android.app.Dialog filters = openFilters(search);
        TextView location = (TextView) filters.findViewById(R.id.locationText);
        android.widget.RadioGroup choices = (android.widget.RadioGroup) filters.findViewById(R.id.locationRadioGroup_searchFilters);
        // Tapping the location line reveals the choices group.
        location.performClick();
        assertEquals(View.VISIBLE, choices.getVisibility());
        // A guest has no home to search around.
        assertEquals(View.GONE, choices.findViewById(R.id.homeLocationRadio_searchFilter).getVisibility());

        // With curLat at 0, choosing the current location only shows a toast. curLat is then
        // restored and the check cleared, so the next click checks the choice afresh.
        LocationService.curLat = 0;
        choices.getChildAt(0).performClick();
        assertEquals("Unable to get current location", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        LocationService.curLat = LAT;
        choices.clearCheck();
        choices.getChildAt(0).performClick();
        // With a position, the current-location choice shows the city name.
        assertEquals("Bangalore", location.getText().toString());

        // The third choice opens a city and country dialog with India filled in. Done checks the
        // city first and then the country, keeping the dialog open and starting nothing while
        // either is empty.
        choices.getChildAt(2).performClick();
        android.app.Dialog place = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.EditText city = (android.widget.EditText) place.findViewById(R.id.city_dialog);
        android.widget.EditText country = (android.widget.EditText) place.findViewById(R.id.country_dialog);
        assertEquals("India", country.getText().toString());
        place.findViewById(R.id.done_dialog).performClick();
        assertEquals("Enter a city name", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        city.setText("Mumbai");
        country.setText("");
        place.findViewById(R.id.done_dialog).performClick();
        assertEquals("Enter a country name", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(place.isShowing());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void signedInUserCanSearchAroundHome() throws Exception {
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "secret");
        // A signed-in user with a saved city and home coordinates in UserDetails is offered the
        // home choice.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0).edit()
                .putString("city", "Chennai").putFloat("lat", 13.0827f).putFloat("lng", 80.2707f).commit();
        // The post's lat and lng are overwritten to sit near the saved home, far from the device,
        // so the first search counts 0.
        price(backend, "Ponni Rice", "Rs. 55", "Chennai Stores", 0, 1).data.put("lat", 13.08).put("lng", 80.27);
        SearchActivity search = openSearch();
        search(search, "rice");
        assertEquals("0", text(search, R.id.priceCount));
        android.app.Dialog filters = openFilters(search);
        android.widget.RadioGroup choices = (android.widget.RadioGroup) filters.findViewById(R.id.locationRadioGroup_searchFilters);
        filters.findViewById(R.id.locationText).performClick();
        View home = choices.findViewById(R.id.homeLocationRadio_searchFilter);
        assertEquals(View.VISIBLE, home.getVisibility());
        // Choosing home puts the saved city in the location line, and the new search counts the
        // post near home.
        home.performClick();
        assertEquals("Chennai", ((TextView) filters.findViewById(R.id.locationText)).getText().toString());
        saveFilters(search, filters);
        assertEquals("1 Result for rice in Chennai", text(search, R.id.resultCount));
    }
}
