/*
 * Drives the app's three map screens under Robolectric against a backend started for each test:
 * the point-marking screen that the search filters start for a result, the map of search results,
 * and the single-place map opened from a store or post screen. Each test acts on one screen as a
 * user would, takes the Intent that screen started from its shadow, and passes it to
 * Robolectric.buildActivity to create the next screen. The helpers map and drag reach the
 * GoogleMap inside a SupportMapFragment and fire its marker-drag listener in the map's own order.
 * The backend and filters fields are shared by the helpers and the tests, and the search-screen
 * helpers come from SearchJobsTest.
 */
package com.zenvomex.mobileapp.maps;

import static com.zenvomex.mobileapp.SearchJobsTest.LAT;
import static com.zenvomex.mobileapp.SearchJobsTest.LNG;
import static com.zenvomex.mobileapp.SearchJobsTest.counts;
import static com.zenvomex.mobileapp.SearchJobsTest.entry;
import static com.zenvomex.mobileapp.SearchJobsTest.openFilters;
import static com.zenvomex.mobileapp.SearchJobsTest.openList;
import static com.zenvomex.mobileapp.SearchJobsTest.openSearch;
import static com.zenvomex.mobileapp.SearchJobsTest.price;
import static com.zenvomex.mobileapp.SearchJobsTest.saveFilters;
import static com.zenvomex.mobileapp.SearchJobsTest.search;
import static com.zenvomex.mobileapp.SearchJobsTest.sortBy;
import static com.zenvomex.mobileapp.SearchJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zenvomex.mobileapp.AppTestSupport;
import com.zenvomex.mobileapp.PostActivity;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SaleActivity;
import com.zenvomex.mobileapp.SearchJobsTest;
import com.zenvomex.mobileapp.StoreActivity;
import com.zenvomex.mobileapp.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The three map screens, reached as the program reaches them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * Started in setUp and stopped in tearDown; tests seed it with prices and entries before they
     * open any screen.
     */
    private Backend backend;
    /** The filters dialog that pickCityOnMap opened. */
    private Dialog filters;

    @Before
    public void setUp() throws Exception {
        // SearchJobsTest.reset() is called after the backend starts, before each test opens a
        // screen with the imported helpers.
        backend = AppTestSupport.startBackend();
        SearchJobsTest.reset();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Finds the fragment by its layout id and casts it to SupportMapFragment; if the id names no
     * fragment, the null cast passes and getMap() throws NullPointerException.
     */
    static GoogleMap map(android.support.v4.app.FragmentActivity activity, int id) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMap();
    }

    /** Drags a marker to a point as the user does: start, a move, the drop. */
    static void drag(GoogleMap map, Marker marker, LatLng to) {
        // The position is set between start and onMarkerDrag so the drag handler reads the new
        // point; the store map test relies on this, because its distance text changes during
        // onMarkerDrag, before onMarkerDragEnd.
        map.getOnMarkerDragListener().onMarkerDragStart(marker);
        marker.setPosition(to);
        map.getOnMarkerDragListener().onMarkerDrag(marker);
        map.getOnMarkerDragListener().onMarkerDragEnd(marker);
    }

    /**
     * In the filters of a search for "rice", picks "a city" and types Mumbai, India; gives the
     * map screen the counts screen then starts for its result.
     */
    private ShadowActivity.IntentForResult pickCityOnMap(SearchActivity search) throws Exception {
        // The search term is entered first, so the result count checked after saving the filters
        // reads "for rice".
        search(search, "rice");
        filters = openFilters(search);
        filters.findViewById(R.id.locationText).performClick();
        return typeCity(search, "Mumbai", "India");
    }

    /** Picks "a city" in the open filters and types a place; the map screen that it starts, or null. */
    private ShadowActivity.IntentForResult typeCity(SearchActivity search, String city, String country) throws Exception {
        ((RadioGroup) filters.findViewById(R.id.locationRadioGroup_searchFilters)).getChildAt(2).performClick();
        // The city and country dialog is whatever dialog was shown last, which is the one the
        // radio click opened.
        Dialog place = ShadowDialog.getLatestDialog();
        ((EditText) place.findViewById(R.id.city_dialog)).setText(city);
        ((EditText) place.findViewById(R.id.country_dialog)).setText(country);
        place.findViewById(R.id.done_dialog).performClick();
        // The place lookup finishes asynchronously and has two outcomes: a started map screen or
        // the failure toast. Waiting for either means an unknown place does not hang until
        // timeout.
        AppTestSupport.waitFor(() -> shadowOf(search).peekNextStartedActivityForResult() != null
                || "Unable to find location".equals(ShadowToast.getTextOfLatestToast()));
        // getNext removes the intent, unlike the peek above. On the toast path nothing was
        // started, so this returns null.
        return shadowOf(search).getNextStartedActivityForResult();
    }

    @Test
    public void pointPickedOnTheMapBecomesTheSearchLocation() throws Exception {
        // The only price entry, placed near Mumbai; the final count expects exactly this one
        // result.
        price(backend, "Surti Rice", "Rs. 70", "Dadar Stores", 0, 1).data.put("lat", 19.09).put("lng", 72.88);
        SearchActivity search = openSearch();
        ShadowActivity.IntentForResult pick = pickCityOnMap(search);
        assertEquals(MarkOnMapActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The map screen gets the latitude the typed city resolved to, about 19.076 for Mumbai,
        // with a tolerance of 0.001.
        assertEquals(19.076, pick.intent.getDoubleExtra("user_lat", 0), 0.001);

        // setup() runs the activity through create, start and resume, so the map fragment and its
        // listeners exist before the test uses them.
        MarkOnMapActivity mark = Robolectric.buildActivity(MarkOnMapActivity.class, pick.intent).setup().get();
        GoogleMap map = map(mark, R.id.map_markOnMap);
        map.getOnMapLongClickListener().onMapLongClick(new LatLng(19.2, 72.9));
        assertEquals("Long tap to start dragging the marker.", ShadowToast.getTextOfLatestToast());
        Marker marked = map.getMarkers().get(0);
        // The marker's title is filled in after the marker appears, so the test waits before
        // checking "Mumbai, India".
        AppTestSupport.waitFor(() -> marked.getTitle() != null);
        assertEquals("Mumbai, India", marked.getTitle());
        // The drop moves the marker from the long-tapped 19.2 to 19.1. The result extras must
        // carry the dragged point.
        drag(map, marked, new LatLng(19.1, 72.88));
        mark.findViewById(R.id.confirm_markOnMap).performClick();
        assertTrue(mark.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mark).getResultCode());
        Intent picked = shadowOf(mark).getResultIntent();
        assertEquals(19.1, picked.getDoubleExtra("lat", 0), 1e-9);

        // Hands the map's result back to the search screen, keyed by the request it was started
        // with, as if the map screen had returned.
        shadowOf(search).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        TextView location = (TextView) filters.findViewById(R.id.locationText);
        // The filters' location label is updated from the result asynchronously.
        AppTestSupport.waitFor(() -> location.getText().toString().equals("Mumbai"));
        assertEquals("Mumbai", location.getText().toString());
        saveFilters(search, filters);
        assertEquals("1 Result for rice in Mumbai", text(search, R.id.resultCount));
        // searchLat is stored as a float, so 19.1 is compared with a float tolerance of 1e-5.
        assertEquals(19.1f, RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0)
                .getFloat("searchLat", 0), 1e-5f);
    }

    @Test
    public void closingTheMapWithoutAPointKeepsTheTypedCity() throws Exception {
        price(backend, "Surti Rice", "Rs. 70", "Dadar Stores", 0, 1).data.put("lat", 19.09).put("lng", 72.88);
        SearchActivity search = openSearch();
        ShadowActivity.IntentForResult pick = pickCityOnMap(search);
        MarkOnMapActivity mark = Robolectric.buildActivity(MarkOnMapActivity.class, pick.intent).setup().get();
        // Going back without confirming leaves RESULT_CANCELED, and the search receives no data
        // Intent.
        mark.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mark).getResultCode());
        shadowOf(search).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A place the lookup doesn't know opens no map and keeps the typed city.
        ((RadioGroup) filters.findViewById(R.id.locationRadioGroup_searchFilters)).getChildAt(0).performClick();
        assertNull(typeCity(search, "Xyzzyville", "Narnia"));
        assertEquals("Unable to find location", ShadowToast.getTextOfLatestToast());
        saveFilters(search, filters);
        assertEquals("1 Result for rice in Mumbai", text(search, R.id.resultCount));
        // After both the cancel and the failed lookup, searchLat still holds the first lookup's
        // value, about 19.076, within 1e-3.
        assertEquals(19.076f, RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0)
                .getFloat("searchLat", 0), 1e-3f);
    }

    @Test
    public void storesOnTheMapLoadMoreAndOpenTheirStore() throws Exception {
        // Twenty-five stores, each 0.001 degree further north than the previous one, with the same
        // longitude as LAT, LNG.
        Store.Entry[] stores = new Store.Entry[25];
        for (int i = 0; i < 25; i++) {
            stores[i] = entry(backend, 14, 100 - i, "store_name", "Shoe Shop " + (i + 1), "address", "Street " + (i + 1),
                    "lat", LAT + i / 1000.0, "lng", LNG);
        }
        SearchActivity search = openSearch();
        search(search, "shoe");
        // The list is opened with 10 stores loaded; the map shows that same first page.
        ListView list = openList(search, R.id.storeCountLayout, 10);
        search.findViewById(R.id.viewOnMapLayout_search).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        SearchViewOnMapActivity onMap = Robolectric.buildActivity(SearchViewOnMapActivity.class, next).setup().get();
        GoogleMap map = map(onMap, R.id.map_searchViewOnMap);
        // 11 markers: the user's marker at index 0, then the 10 listed stores in list order, so
        // marker k is Shoe Shop k.
        assertEquals(11, map.getMarkers().size());
        assertEquals("Your location", map.getMarkers().get(0).getTitle());
        assertEquals("Shoe Shop 1", map.getMarkers().get(1).getTitle());
        assertEquals(new LatLng(LAT, LNG).latitude, onMap.HOME.latitude, 1e-5);

        Button more = (Button) onMap.findViewById(R.id.loadMore_searchViewOnMap);
        more.performClick();
        // The second page adds 10 markers (11 + 10 = 21). The button's text returns to "Load More"
        // only when the load ends, so the wait checks both.
        AppTestSupport.waitFor(() -> map.getMarkers().size() == 21 && more.getText().toString().equals("Load More"));
        assertEquals("Shoe Shop 20", map.getMarkers().get(20).getTitle());
        more.performClick();
        AppTestSupport.waitFor(() -> more.getVisibility() == View.GONE);
        // The last 5 stores make 26 markers. With nothing left to load, the button is hidden and
        // the toast is shown.
        assertEquals(26, map.getMarkers().size());
        assertEquals("No more items to load", ShadowToast.getTextOfLatestToast());

        // Marker 23 is Shoe Shop 23, which is stores[22] because the array starts at 0; its info
        // window opens that store's screen by url.
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(23));
        Intent opened = shadowOf(onMap).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("entry/store/" + stores[22].id, opened.getStringExtra("url"));

        // Kept so the test can check that dragging the user's marker replaces the circle object.
        Object circle = onMap.circle;
        drag(map, map.getMarkers().get(0), new LatLng(LAT + 0.01, LNG));
        assertEquals(LAT + 0.01, onMap.HOME.latitude, 1e-9);
        assertNotSame(circle, onMap.circle);
    }

    @Test
    public void salesOnTheMapKeepTheUserFirstAfterSortingAndOpenTheSale() throws Exception {
        // Twelve sales, each 0.001 degree further north; after sorting by Latest, the list starts
        // at Shirt sale 12.
        Store.Entry[] sales = new Store.Entry[12];
        for (int i = 0; i < 12; i++) {
            sales[i] = entry(backend, 21, 100 + i, "title", "Shirt sale " + (i + 1), "address", "Street " + (i + 1),
                    "lat", LAT + i / 1000.0, "lng", LNG, "image", "");
        }
        SearchActivity search = openSearch();
        search(search, "shirt");
        ListView list = openList(search, R.id.saleCountLayout, 10);
        // The map is opened after sorting, so it must take the sorted order while still putting
        // the user's marker first.
        sortBy(list, search, "Latest", 10);
        search.findViewById(R.id.viewOnMapLayout_search).performClick();
        SearchViewOnMapActivity onMap = Robolectric.buildActivity(SearchViewOnMapActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        GoogleMap map = map(onMap, R.id.map_searchViewOnMap);
        assertEquals(11, map.getMarkers().size());
        assertEquals("Your location", map.getMarkers().get(0).getTitle());
        assertEquals("Shirt sale 12", map.getMarkers().get(1).getTitle());

        Button more = (Button) onMap.findViewById(R.id.loadMore_searchViewOnMap);
        more.performClick();
        AppTestSupport.waitFor(() -> more.getVisibility() == View.GONE);
        // The user's marker plus all 12 sales; the second page held only the remaining 2, so the
        // button is hidden.
        assertEquals(13, map.getMarkers().size());
        // The last marker is the last sale in Latest order, Shirt sale 1, which is sales[0].
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(12));
        Intent opened = shadowOf(onMap).getNextStartedActivity();
        assertEquals(SaleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("entry/sale/" + sales[0].id, opened.getStringExtra("url"));
    }

    @Test
    public void storeMapShowsTheRouteAndTheDistanceAndRedrawsThemWhenHomeMoves() throws Exception {
        // 0.018 degree north of the user; at about 111.2 km per degree of latitude that is about
        // 2.0 km.
        Store.Entry shop = entry(backend, 14, 1, "store_name", "Fresh Mart", "address", "12 MG Road", "city", "Bangalore",
                "lat", LAT + 0.018, "lng", LNG, "phone", "", "speciality", "", "description", "", "image", "");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("url", "entry/store/" + shop.id);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, open).setup().get();
        TextView name = (TextView) store.findViewById(R.id.storeName_storeDetails);
        AppTestSupport.waitFor(() -> name.getText().toString().equals("Fresh Mart"));
        store.findViewById(R.id.viewOnMap_ActionBar).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(ViewOnMapActivity.class.getName(), next.getComponent().getClassName());

        ViewOnMapActivity view = Robolectric.buildActivity(ViewOnMapActivity.class, next).setup().get();
        GoogleMap map = map(view, R.id.map_viewOnMap);
        assertEquals("Fresh Mart", view.getSupportActionBar().getTitle());
        Marker home = map.getMarkers().get(0);
        assertEquals("Your location", home.getTitle());
        assertEquals("Fresh Mart", map.getMarkers().get(1).getTitle());
        // The route and the home marker's snippet both arrive asynchronously after the screen is
        // set up.
        AppTestSupport.waitFor(() -> view.route != null && view.HOME_SNIPPET != null);
        assertEquals("Distance = 2 Kms", view.distText.getText().toString());
        assertEquals("Bangalore, India", view.HOME_SNIPPET);

        Object route = view.route;
        map.getOnMarkerDragListener().onMarkerDragStart(home);
        // Home moves to 0.018 degree south, so the place is now 0.036 degree away, about 4.0 km.
        // The text already reads 4 Kms during onMarkerDrag.
        home.setPosition(new LatLng(LAT - 0.018, LNG));
        map.getOnMarkerDragListener().onMarkerDrag(home);
        assertEquals("Distance = 4 Kms", view.distText.getText().toString());
        map.getOnMarkerDragListener().onMarkerDragEnd(home);
        // The route is redrawn only after the drop, so the test waits for a route object different
        // from the one kept before the drag.
        AppTestSupport.waitFor(() -> view.route != null && view.route != route);
        // The drag moves the existing home marker and adds none.
        assertEquals(2, map.getMarkers().size());

        // The place's info window leads back to the place's own screen, which opened the map.
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(1));
        assertTrue(view.isFinishing());
    }

    @Test
    public void postMapGivesTheDistanceInMilesWhenSoSet() throws Exception {
        // The post is submitted through the same HttpHelper the app uses, after signing in; its
        // reply's "url" is what the post screen opens.
        AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        // The post sits 0.0145 degree north, about 1.61 km, which is about 1.0 mile.
        String[][] share = {{"product", "Amul Butter"}, {"reported_price", "50"}, {"shop", "Corner Shop"},
                {"product_id", "0"}, {"trader_id", ""}, {"form_type", "addprice"}, {"lat", "" + (LAT + 0.0145)},
                {"lng", "" + LNG}, {"city", "Bangalore"}, {"country", "India"}, {"address_line1", "5 Park St"},
                {"currency", "Rs."}, {"mrp", "0"}};
        String url = new org.json.JSONObject(com.zenvomex.mobileapp.network.HttpHelper.postMultipart("/contest/quick_submit",
                share, RuntimeEnvironment.getApplication())).getString("url");
        // With distanceScale set to 2, the map is expected to show miles; about 1.61 km becomes "1
        // Miles".
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0).edit().putInt("distanceScale", 2).commit();
        PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("url", url)).setup().get();
        TextView name = (TextView) post.findViewById(R.id.storeName_postDetails);
        AppTestSupport.waitFor(() -> name.getText().toString().equals("Corner Shop"));
        post.findViewById(R.id.viewOnMap_ActionBar).performClick();

        ViewOnMapActivity view = Robolectric.buildActivity(ViewOnMapActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> view.route != null);
        assertEquals("Distance = 1 Miles", view.distText.getText().toString());
    }
}
