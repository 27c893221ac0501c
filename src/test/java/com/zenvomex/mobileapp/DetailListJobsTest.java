/*
 * Robolectric tests for the lists opened from the detail screens, each run against a backend
 * started fresh in setUp and stopped in tearDown. Every test seeds entries with seed and opens a
 * detail screen with open. It then clicks a control, and next checks the started intent and builds
 * the screen it names. AppTestSupport.waitFor polls until the list's background load shows up.
 * laidOut gives the ListView a real size so its rows exist as children before they are read or
 * clicked. The shared poster, product and shop come from setUp and are seeded before each test, so
 * every test starts from the same store contents.
 */
package com.zenvomex.mobileapp;

import static com.zenvomex.mobileapp.DetailJobsTest.open;
import static com.zenvomex.mobileapp.DetailJobsTest.seed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.DetailEndpoints;
import backend.Store;

import com.zenvomex.mobileapp.adapters.ItemCard;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lists reached from the detail screens: thankers, endorsements, prices, products, brands, stores. */
@RunWith(RobolectricTestRunner.class)
public class DetailListJobsTest {
    /**
     * Created anew for each test, so entries seeded in one test never reach another.
     */
    Backend backend;
    Store.User poster;
    Store.Entry product;
    Store.Entry shop;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        poster = backend.store.newUser();
        poster.name = "Asha";
        poster.city = "Mysore";
        // The product's cat_id 3 is what similarProductsOpenTheirProducts matches on: the other
        // product given cat_id 3 there is listed as similar, and the one with cat_id 9 is not.
        product = seed(backend, 13, poster, "product_name", "Pixel 8", "mrp", "Rs. 60,000", "cat_id", 3);
        // The speciality string becomes the endorsable tags: endorseAStoreTagAndSeeItsEndorsers
        // expects two rows for it, with "Mobiles" first.
        shop = seed(backend, 14, poster, "store_name", "Metro Mobiles", "speciality", "Mobiles, Tablets", "lat", 12.975, "lng", 77.605);
        // These static fields fix the user's current position before any screen is opened, so
        // location-dependent text such as a store's city line does not depend on whatever an
        // earlier test left there.
        LocationService.curLat = 12.97;
        LocationService.curLng = 77.59;
    }

    @After
    public void tearDown() {
        // Stopping here frees the backend so the next test's startBackend begins from an empty
        // store.
        backend.stop();
    }

    /** Lays the list out tall enough to show every row (which also lets its scroll listener page). */
    static ListView laidOut(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        // The height of 20000 pixels, set EXACTLY, is far more than the rows in these tests need.
        // Measuring without a bound would not make the ListView create a child for every row, and
        // getChildAt would then return null for the rows further down.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // Until layout runs, the ListView has no child views in Robolectric, so both measure and
        // layout are needed before getChildAt or performItemClick can work.
        list.layout(0, 0, 480, 20000);
        return list;
    }

    /**
     * Takes the next intent that the activity started, fails if it targets a different class, and
     * then creates and resumes that screen with the same intent so its extras reach it exactly as
     * the app sent them.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The list screens put their empty-list message in this footer view, which is how the empty
     * cases below are checked.
     */
    static String footer(Activity a) {
        return ((TextView) a.findViewById(R.id.footer)).getText().toString();
    }

    /**
     * Seeds n prices of the product at the shop with distinct amounts: n = 12 gives Rs. 50000 to
     * Rs. 50011. The highest amount is the last seeded, and pricesInAStoreArePagedByTen expects it
     * in the first row.
     */
    void prices(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            seed(backend, 4, poster, "product_id", product.id, "store_id", shop.id, "price", "Rs. " + (50000 + i), "disc", "5");
        }
    }

    @Test
    public void seeWhoThankedAndOpenAProfile() throws Exception {
        Store.Entry post = seed(backend, 4, poster, "product_id", product.id, "store_id", shop.id, "price", "Rs. 1");
        Store.User fan = backend.store.newUser();
        fan.name = "Meena";
        fan.city = "Chennai";
        // Adding the id straight to the post's thanks set gives the thankers list exactly one
        // user, without going through the app's thank action.
        post.thanks.add(fan.id);
        PostActivity a = open(PostActivity.class, post);

        a.findViewById(R.id.thank_count).performClick();
        UsersListActivity users = next(a, UsersListActivity.class);
        // The users list loads in the background; the progress bar going GONE marks the end of
        // that load.
        AppTestSupport.waitFor(() -> users.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        ListView list = laidOut(users, R.id.usersListView);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = shadowOf(users).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The default of 0 would only be returned if the extra were missing, so the check also
        // proves that user_id was sent.
        assertEquals(fan.id, profile.getIntExtra("user_id", 0));
    }

    @Test
    public void endorseAStoreTagAndSeeItsEndorsers() throws Exception {
        // A signed-in user is needed so the endorse tap below is made as Ravi, who then appears as
        // the endorser.
        AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        StoreActivity s = open(StoreActivity.class, shop);
        s.findViewById(R.id.endorseButton_storeDetails).performClick();
        EndorseActivity e = next(s, EndorseActivity.class);
        // laidOut runs inside the lambda so each poll lays out the rows that have arrived since
        // the last one.
        AppTestSupport.waitFor(() -> laidOut(e, R.id.notificationsListView).getCount() == 2);
        ListView list = laidOut(e, R.id.notificationsListView);
        assertEquals("Mobiles", ((TextView) list.getChildAt(0).findViewById(R.id.name_endorseItem)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // With no endorsements yet, tapping the tag opens nothing.
        assertEquals(null, shadowOf(e).getNextStartedActivity());

        list.getChildAt(0).findViewById(R.id.endorse_endorseItem).performClick();
        // The endorse tap posts to the backend in the background, so the test waits on the
        // adapter's item rather than the old row views, which only refresh once the new count
        // arrives.
        AppTestSupport.waitFor(() -> ((SearchItem) laidOut(e, R.id.notificationsListView).getItemAtPosition(0)).endorseCount == 1);
        // Laid out again because the row views were rebound after the count changed.
        list = laidOut(e, R.id.notificationsListView);
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.count_endorseItem)).getText().toString());
        assertEquals("Undo", ((TextView) list.getChildAt(0).findViewById(R.id.endorse_endorseItem)).getText().toString());

        // Once the tag has an endorser, the same row tap opens the list of endorsers.
        list.performItemClick(list.getChildAt(0), 0, 0);
        EndorsersListActivity endorsers = next(e, EndorsersListActivity.class);
        AppTestSupport.waitFor(() -> endorsers.usersAdapter.getCount() == 1);
        assertEquals("Ravi", ((TextView) laidOut(endorsers, R.id.notificationsListView).getChildAt(0)
                .findViewById(R.id.name_userListItem)).getText().toString());

        // The button now reads Undo, so a second tap removes Ravi's endorsement and the count
        // returns to 0.
        list.getChildAt(0).findViewById(R.id.endorse_endorseItem).performClick();
        AppTestSupport.waitFor(() -> ((SearchItem) laidOut(e, R.id.notificationsListView).getItemAtPosition(0)).endorseCount == 0);
        // Built directly from type 1 and the tag's relId so the endorsers list is shown for a tag
        // that no one endorses any more.
        EndorsersListActivity none = Robolectric.buildActivity(EndorsersListActivity.class,
                new Intent().putExtra("type", 1).putExtra("ref_id", ((SearchItem) list.getItemAtPosition(0)).relId)).setup().get();
        AppTestSupport.waitFor(() -> footer(none).equals("No one endorsed yet"));
        assertEquals("No one endorsed yet", footer(none));
    }

    @Test
    public void pricesForAProductArePagedByTen() throws Exception {
        prices(12);
        // A price that names only a store_name, not a store_id, is the one row that opens
        // OnlinePostActivity when tapped.
        seed(backend, 18, poster, "product_id", product.id, "store_name", "ShopKart", "price", "Rs. 40,000");
        ProductActivity p = open(ProductActivity.class, product);
        p.findViewById(R.id.topPricesLayout_productDetails).performClick();
        PricesForAProductActivity list = next(p, PricesForAProductActivity.class);
        // The adapter first holds one page of ten. Laying the list out then lets its scroll
        // listener fetch the rest, so the count reaches 12 store prices + 1 ShopKart price = 13.
        AppTestSupport.waitFor(() -> list.pricesAdapter.values.size() == 10);
        AppTestSupport.waitFor(() -> laidOut(list, R.id.priceSearchListView).getCount() == 13);
        ListView view = laidOut(list, R.id.priceSearchListView);
        assertEquals(13, view.getCount());
        // The ShopKart price is seeded last and comes first. Its subtitle is only the store name,
        // while the shop's row adds a city after the comma.
        assertEquals("@ShopKart", ((ItemCard) view.getItemAtPosition(0)).subtitle);
        assertEquals("@Metro Mobiles, Bangalore", ((ItemCard) view.getItemAtPosition(1)).subtitle);
        view.performItemClick(view.getChildAt(0), 0, 0);
        assertEquals(OnlinePostActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // A product with no prices shows the footer message instead of rows.
        Store.Entry lonely = seed(backend, 13, poster, "product_name", "Nothing");
        PricesForAProductActivity empty = Robolectric.buildActivity(PricesForAProductActivity.class,
                new Intent().putExtra("product_id", lonely.id)).setup().get();
        AppTestSupport.waitFor(() -> footer(empty).equals("No prices reported for this product"));
        assertEquals("No prices reported for this product", footer(empty));

        // Exactly ten: the empty second page ends the list.
        for (int i = 0; i < 10; i++) {
            seed(backend, 4, poster, "product_id", lonely.id, "store_id", shop.id, "price", "Rs. " + i);
        }
        PricesForAProductActivity ten = Robolectric.buildActivity(PricesForAProductActivity.class,
                new Intent().putExtra("product_id", lonely.id)).setup().get();
        // Both conditions are waited on, because the adapter can reach ten before the laid-out
        // list has asked for the next page.
        AppTestSupport.waitFor(() -> ten.pricesAdapter.values.size() == 10 && laidOut(ten, R.id.priceSearchListView).getCount() == 10);
        // When the second page comes back empty, the footer view is removed, so the list count
        // equals the ten rows.
        assertEquals(0, laidOut(ten, R.id.priceSearchListView).getFooterViewsCount());
    }

    @Test
    public void pricesInAStoreArePagedByTen() throws Exception {
        // Eleven prices: the first page holds ten and the scroll listener brings in the eleventh.
        prices(11);
        StoreActivity s = open(StoreActivity.class, shop);
        s.findViewById(R.id.topPricesLayout_storeDetails).performClick();
        PricesInAStoreActivity list = next(s, PricesInAStoreActivity.class);
        AppTestSupport.waitFor(() -> list.pricesAdapter.values.size() == 10);
        AppTestSupport.waitFor(() -> laidOut(list, R.id.priceSearchListView).getCount() == 11);
        ListView view = laidOut(list, R.id.priceSearchListView);
        assertEquals(11, view.getCount());
        // The title joins the product name and the price with a bullet. Rs. 50010 is the last of
        // prices(11), so the newest price is listed first.
        assertEquals("Pixel 8 \u2022 Rs. 50010", ((ItemCard) view.getItemAtPosition(0)).title);
        view.performItemClick(view.getChildAt(0), 0, 0);
        assertEquals(PostActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // A store with no prices at all, used for the empty message and then for the exact-ten
        // case.
        Store.Entry bare = seed(backend, 14, poster, "store_name", "Bare");
        PricesInAStoreActivity empty = Robolectric.buildActivity(PricesInAStoreActivity.class,
                new Intent().putExtra("store_id", bare.id)).setup().get();
        AppTestSupport.waitFor(() -> footer(empty).equals("No prices found in this store"));
        assertEquals("No prices found in this store", footer(empty));

        // Exactly ten: the empty second page ends the list.
        for (int i = 0; i < 10; i++) {
            seed(backend, 4, poster, "product_id", product.id, "store_id", bare.id, "price", "Rs. " + i);
        }
        PricesInAStoreActivity ten = Robolectric.buildActivity(PricesInAStoreActivity.class,
                new Intent().putExtra("store_id", bare.id)).setup().get();
        AppTestSupport.waitFor(() -> ten.pricesAdapter.values.size() == 10 && laidOut(ten, R.id.priceSearchListView).getCount() == 10);
        assertEquals(0, laidOut(ten, R.id.priceSearchListView).getFooterViewsCount());
    }

    @Test
    public void similarPricesArePagedAndOpenTheirPosts() throws Exception {
        prices(13);
        // Picks one of the thirteen seeded prices to open.
        Store.Entry post = backend.store.entries.values().stream().filter(x -> x.type == 4).findFirst().get();
        PostActivity a = open(PostActivity.class, post);
        a.findViewById(R.id.similarPosts_ActionBar).performClick();
        SimilarPricesActivity list = next(a, SimilarPricesActivity.class);
        // Waits with >= because the ListView's count can include a footer view, which the
        // adapter's own count below leaves out.
        AppTestSupport.waitFor(() -> laidOut(list, R.id.priceSearchListView).getCount() >= 12);
        ListView view = laidOut(list, R.id.priceSearchListView);
        // Twelve rows are listed for the thirteen prices seeded with prices(13).
        assertEquals(12, view.getAdapter().getCount());
        view.performItemClick(view.getChildAt(0), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
        // The intent must carry the tapped card's own url, which is how the post screen knows
        // which price to load.
        assertEquals(((ItemCard) view.getItemAtPosition(0)).url, open.getStringExtra("url"));

        // A price seeded with only a product_name and no product_id or store_id has no similar
        // prices, so its list ends in the empty footer.
        Store.Entry single = seed(backend, 4, poster, "product_name", "Unique thing", "price", "Rs. 5");
        SimilarPricesActivity empty = Robolectric.buildActivity(SimilarPricesActivity.class,
                new Intent().putExtra("url", "similar/prices?eid=" + single.id)).setup().get();
        AppTestSupport.waitFor(() -> footer(empty).equals("No similar prices found"));
        assertEquals("No similar prices found", footer(empty));
    }

    @Test
    public void similarProductsOpenTheirProducts() throws Exception {
        // Shares cat_id 3 with the test product, so it is the one similar product; the Rice entry
        // below has cat_id 9 and is left out.
        Store.Entry other = seed(backend, 13, poster, "product_name", "Pixel 8 Pro", "mrp", "Rs. 80,000", "cat_id", 3);
        seed(backend, 13, poster, "product_name", "Rice", "cat_id", 9);
        ProductActivity p = open(ProductActivity.class, product);
        p.findViewById(R.id.similarPosts_ActionBar).performClick();
        SimilarProductsActivity list = next(p, SimilarProductsActivity.class);
        AppTestSupport.waitFor(() -> laidOut(list, R.id.priceSearchListView).getAdapter().getCount() == 1);
        ListView view = laidOut(list, R.id.priceSearchListView);
        // The subtitle is built from the mrp field.
        assertEquals("Mrp: Rs. 80,000", ((ItemCard) view.getItemAtPosition(0)).subtitle);
        view.performItemClick(view.getChildAt(0), 0, 0);
        assertEquals(DetailEndpoints.url(other), shadowOf(list).getNextStartedActivity().getStringExtra("url"));

        // The Rice entry's id was not kept when it was seeded, so it is found by scanning the
        // store for its product_name.
        Store.Entry rice = backend.store.entries.values().stream().filter(x -> "Rice".equals(x.data.optString("product_name"))).findFirst().get();
        SimilarProductsActivity empty = Robolectric.buildActivity(SimilarProductsActivity.class,
                new Intent().putExtra("url", "similar/products?eid=" + rice.id)).setup().get();
        AppTestSupport.waitFor(() -> footer(empty).equals("No similar products found"));
        assertEquals("No similar products found", footer(empty));
    }

    @Test
    public void brandsAndStoresOfAMarket() throws Exception {
        // The market carries its brands as a JSON array. The one brand has both min_disc and
        // max_disc at 0, and the brand row shows "No info" for it.
        Store.Entry market = seed(backend, 17, poster, "market_name", "Brigade Road", "lat", 12.974, "lng", 77.606,
                "brands", new JSONArray().put(new JSONObject().put("name", "Levis").put("min_disc", 0).put("max_disc", 0)));
        MarketActivity m = open(MarketActivity.class, market);

        m.findViewById(R.id.topBrandsLayout_marketDetails).performClick();
        BrandsInAMarketActivity brands = next(m, BrandsInAMarketActivity.class);
        // bla is the adapter of the brands list, and the test waits for its one row.
        AppTestSupport.waitFor(() -> brands.bla.getCount() == 1);
        ListView view = laidOut(brands, R.id.notificationsListView);
        assertEquals("Levis", ((TextView) view.getChildAt(0).findViewById(R.id.name_storeItem)).getText().toString());
        assertEquals("No info", ((TextView) view.getChildAt(0).findViewById(R.id.address_storeItem)).getText().toString());

        m.findViewById(R.id.topStoresLabelLayout_marketDetails).performClick();
        StoresInAMarketActivity stores = next(m, StoresInAMarketActivity.class);
        AppTestSupport.waitFor(() -> stores.storesAdapter.getCount() == 1);
        view = laidOut(stores, R.id.notificationsListView);
        view.performItemClick(view.getChildAt(0), 0, 0);
        Intent store = shadowOf(stores).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // The only store seeded, shop, is the one listed. Tapping it opens StoreActivity with the
        // url that DetailEndpoints gives for that entry.
        assertEquals(DetailEndpoints.url(shop), store.getStringExtra("url"));
    }
}
