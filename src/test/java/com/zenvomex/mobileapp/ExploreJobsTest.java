/*
 * Robolectric tests for Explore: the product grids by category (the feed's Explore tab, the
 * categories screen and a single category's screen) and the offer lists. Each test gets a fresh
 * backend and calls FeedJobsTest.resetApp. Products are shared with one user and viewed as
 * another, and the user made last by user(backend, name) is the one whose taps reach the backend.
 * product files each shared product under a catalogue category. explore and waitGrid wait for a
 * grid's load to end, cell scrolls a grid so a row has a view, and pickFromDialog taps a name in
 * the latest dialog and returns the intent that tap started.
 */
package com.zenvomex.mobileapp;

import static com.zenvomex.mobileapp.FeedJobsTest.MUMBAI_LAT;
import static com.zenvomex.mobileapp.FeedJobsTest.MUMBAI_LNG;
import static com.zenvomex.mobileapp.FeedJobsTest.makeOffer;
import static com.zenvomex.mobileapp.FeedJobsTest.open;
import static com.zenvomex.mobileapp.FeedJobsTest.openFeed;
import static com.zenvomex.mobileapp.FeedJobsTest.post;
import static com.zenvomex.mobileapp.FeedJobsTest.sharePrice;
import static com.zenvomex.mobileapp.FeedJobsTest.shareProduct;
import static com.zenvomex.mobileapp.FeedJobsTest.texts;
import static com.zenvomex.mobileapp.FeedJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Explore: the product grids by category and the offer lists. */
@RunWith(RobolectricTestRunner.class)
public class ExploreJobsTest {
    /**
     * Catalogue category ids. product reads the category name at index id - 1, so they are 1-based
     * positions in backend.store.categories.
     */
    static final int MOBILES = 2, GROCERIES = 3, HOME_AND_KITCHEN = 7;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Resets the app between tests so state left by an earlier test does not leak into this
        // one.
        FeedJobsTest.resetApp();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A shared product placed in a catalogue category (the site's catalogue sorts products). */
    int product(String name, int catId) throws Exception {
        int id = shareProduct(name);
        // JSONObject.put returns the same object, so both fields land on the entry's data. For
        // MOBILES = 2 the name comes from categories.get(1), the second category, which the
        // category dialog later shows as "Mobiles". A catId of 0 or beyond the list size throws
        // IndexOutOfBoundsException.
        backend.store.entries.get(id).data.put("cat_id", catId).put("category", backend.store.categories.get(catId - 1).name);
        return id;
    }

    static List<String> names(List<ProductItem> products) {
        List<String> names = new ArrayList<String>();
        for (ProductItem p : products) {
            names.add(p.name);
        }
        return names;
    }

    static CategoryExploreFragment explore(FeedActivity feed) throws Exception {
        // The Explore tab's fragment is looked up by the tag the feed returns from
        // getTabFragmentC.
        CategoryExploreFragment f = (CategoryExploreFragment) feed.getSupportFragmentManager()
                .findFragmentByTag(feed.getTabFragmentC());
        // Both checks are needed: the progress bar can already be hidden while a reload is still
        // running, which the loading flag still shows. This is also why the sort test calls
        // explore again after changing the sort.
        AppTestSupport.waitFor(() -> f.progressBar.getVisibility() == View.GONE && !f.loading);
        return f;
    }

    static void waitGrid(Activity a) throws Exception {
        // The footer is shown while a page loads, so both views being GONE marks a grid whose page
        // has finished loading.
        AppTestSupport.waitFor(() -> a.findViewById(R.id.screenProgressBar).getVisibility() == View.GONE
                && a.findViewById(R.id.footer).getVisibility() == View.GONE);
    }

    /** The cell of a grid that shows product i, scrolled into view. */
    static View cell(GridView grid, int i) {
        // setSelection scrolls the grid, and idling the main looper runs the layout that creates
        // the cell's view. Without the idle, getChildAt could return the old cell or null.
        grid.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible cell. Selecting 19 when cell 16 is first
        // visible gives child 3.
        return grid.getChildAt(i - grid.getFirstVisiblePosition());
    }

    static Intent pickFromDialog(Activity a, String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) d.findViewById(R.id.listView);
        // Every row is compared with the name, and each match is tapped. If nothing matches,
        // nothing is tapped and the returned intent is whatever was started earlier, or null.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
            }
        }
        return shadowOf(a).getNextStartedActivity();
    }

    /** The Explore tab's grid, its sort menu, its category list and a product tap. */
    @Test
    public void exploreTabShowsProductsBySortAndCategory() throws Exception {
        user(backend, "Asha");
        product("Bluepeak phone", MOBILES);
        int kettle = product("Northwind kettle", HOME_AND_KITCHEN);
        product("Greenleaf tea", GROCERIES);
        user(backend, "Ravi");
        // Ravi wanting the kettle is what puts it first under the Popular sort below.
        post("/iwant/addIWant", "product_id", "" + kettle, "price_below", "0");
        FeedActivity feed = openFeed();
        CategoryExploreFragment explore = explore(feed);
        // The default order lists the products from the last shared to the first.
        assertEquals("[Greenleaf tea, Northwind kettle, Bluepeak phone]", names(explore.gridAdapter.products).toString());
        // texts joins the cell's texts with |, so the cell shows the product name and the user who
        // shared it.
        assertEquals("Greenleaf tea|Asha|", texts(cell(explore.gridView, 0)));
        shadowOf(feed).clickMenuItem(R.id.popular);
        // Waits for the reload that the sort change starts. The same fragment object is checked
        // again.
        explore(feed);
        assertEquals("Northwind kettle", explore.gridAdapter.products.get(0).name);
        assertEquals("Popular", feed.getSupportActionBar().getTitle());
        explore.gridView.performItemClick(cell(explore.gridView, 0), 0, 0);
        // Under Popular, cell 0 is the kettle, so the tap opens that product's url.
        assertEquals("entry/product/" + kettle, shadowOf(feed).getNextStartedActivity().getStringExtra("url"));
        shadowOf(feed).clickMenuItem(R.id.listIcon);
        Intent next = pickFromDialog(feed, "Mobiles");
        assertEquals(CategoryExploreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MOBILES, next.getIntExtra("cat_id", 0));
        assertEquals("Mobiles", next.getStringExtra("cat_name"));
    }

    /** The categories screen from the side menu: sort, categories, products, plus menu. */
    @Test
    public void categoriesScreenSortsAndOpensCategories() throws Exception {
        user(backend, "Asha");
        int phone = product("Bluepeak phone", MOBILES);
        product("Greenleaf tea", GROCERIES);
        user(backend, "Ravi");
        // Ravi wanting the phone is what puts it first once the second sort is chosen below.
        post("/iwant/addIWant", "product_id", "" + phone, "price_below", "0");
        FeedActivity feed = openFeed();
        CategoriesListActivity categories = open(CategoriesListActivity.class,
                SideMenuJobsTest.tap(feed, R.id.exploreProductsLayout_sideMenu));
        waitGrid(categories);
        assertEquals("[Greenleaf tea, Bluepeak phone]", names(categories.gridAdapter.products).toString());
        assertTrue(categories.subCategoryMenu.isVisible());
        // The action bar's navigation item 1 is the second sort, which ranks the wanted phone
        // first.
        categories.getSupportActionBar().setSelectedNavigationItem(1);
        waitGrid(categories);
        assertEquals("[Bluepeak phone, Greenleaf tea]", names(categories.gridAdapter.products).toString());
        // After the re-sort, cell 1 is Greenleaf tea; tapping it opens ProductActivity.
        categories.gridView.performItemClick(cell(categories.gridView, 1), 1, 1);
        assertEquals(ProductActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
        shadowOf(categories).clickMenuItem(R.id.listIcon);
        Intent next = pickFromDialog(categories, "Groceries");
        assertEquals(GROCERIES, next.getIntExtra("cat_id", 0));
        // Opened from the categories screen, so the intent carries from_parent = true; the tab's
        // pick in the first test does not check it.
        assertTrue(next.getBooleanExtra("from_parent", false));
        // The plus menu opens on the plus image and closes once a choice starts
        // ShareStoreActivity.
        categories.plusImage.performClick();
        assertEquals(View.VISIBLE, categories.plusMenu.getVisibility());
        categories.plusMenu.findViewById(R.id.shareStoreText).performClick();
        assertEquals(View.GONE, categories.plusMenu.getVisibility());
        assertEquals("com.zenvomex.mobileapp.share.ShareStoreActivity",
                shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
    }

    /** One category's products, twenty a page; home goes back to the categories screen. */
    @Test
    public void oneCategoryPagesItsProducts() throws Exception {
        user(backend, "Asha");
        // Twenty-five phones, more than the first page of twenty, plus one grocery product that
        // must not show up in Mobiles.
        for (int i = 1; i <= 25; i++) {
            product("Phone " + i, MOBILES);
        }
        product("Greenleaf tea", GROCERIES);
        user(backend, "Ravi");
        FeedActivity feed = openFeed();
        CategoriesListActivity categories = open(CategoriesListActivity.class,
                SideMenuJobsTest.tap(feed, R.id.exploreProductsLayout_sideMenu));
        waitGrid(categories);
        shadowOf(categories).clickMenuItem(R.id.listIcon);
        CategoryExploreActivity mobiles = open(CategoryExploreActivity.class, pickFromDialog(categories, "Mobiles"));
        waitGrid(mobiles);
        assertEquals("Mobiles", mobiles.getSupportActionBar().getTitle());
        assertEquals(20, mobiles.gridAdapter.getCount());
        // The first page holds the twenty newest phones, from Phone 25 down to Phone 6.
        assertEquals("Phone 25", mobiles.gridAdapter.products.get(0).name);
        // Scrolling to the last cell of the first page makes the grid load the next page. That
        // brings the count to 25 and ends with Phone 1.
        cell(mobiles.gridView, 19);
        waitGrid(mobiles);
        assertEquals(25, mobiles.gridAdapter.getCount());
        assertEquals("Phone 1", mobiles.gridAdapter.products.get(24).name);
        shadowOf(mobiles).clickMenuItem(R.id.listIcon);
        // Mobiles has no sub categories, so the list icon shows a toast instead of a dialog.
        assertEquals("No sub categories", ShadowToast.getTextOfLatestToast());
        shadowOf(mobiles).clickMenuItem(R.id.homeIcon);
        Intent home = shadowOf(mobiles).getNextStartedActivity();
        assertEquals(CategoriesListActivity.class.getName(), home.getComponent().getClassName());
        // Both flags are needed to return to the categories screen already in the back stack,
        // rather than open a new copy on top of it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
    }

    /** A grid cell's star adds the product to the wish list; a long press tells its state. */
    @Test
    public void gridStarAddsToTheWishList() throws Exception {
        user(backend, "Asha");
        int phone = product("Bluepeak phone", MOBILES);
        Store.User ravi = user(backend, "Ravi");
        FeedActivity feed = openFeed();
        CategoryExploreFragment explore = explore(feed);
        // The cell's star is the wish-list toggle, and a long press only shows a toast about its
        // state.
        View star = cell(explore.gridView, 0).findViewById(R.id.iwant_exploreItem);
        star.performLongClick();
        assertEquals("Add to your wish list", ShadowToast.getTextOfLatestToast());
        star.performClick();
        // The add runs in the background, so the test waits for the adapter's flag to turn to 1.
        // The backend check then confirms the entry's wanted set holds Ravi's id.
        AppTestSupport.waitFor(() -> explore.gridAdapter.products.get(0).iWanted == 1);
        assertTrue(backend.store.entries.get(phone).wanted.contains(ravi.id));
        // The cell is looked up again because the grid rebinds its views once the flag changes.
        star = cell(explore.gridView, 0).findViewById(R.id.iwant_exploreItem);
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(((ImageView) star).getDrawable()).getCreatedFromResId());
        star.performLongClick();
        assertEquals("Added to your wish list", ShadowToast.getTextOfLatestToast());
        star.performClick();
        // A second tap does not add again; it only shows the toast.
        assertEquals("You have already added this product to your wishlist", ShadowToast.getTextOfLatestToast());
    }

    /** For a guest: the star asks to log in. */
    @Test
    public void gridStarAsksAGuestToLogIn() throws Exception {
        user(backend, "Asha");
        product("Bluepeak phone", MOBILES);
        // With a guest session, the star opens a login dialog instead of posting.
        FeedJobsTest.guest();
        FeedActivity feed = openFeed();
        CategoryExploreFragment explore = explore(feed);
        cell(explore.gridView, 0).findViewById(R.id.iwant_exploreItem).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is checked for the view with id fbRL, as proof that it is the login dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.fbRL) != null);
    }

    /** Offers around the user, then all; a tap opens the offer, Interested records it. */
    @Test
    public void offersAroundMeThenAll() throws Exception {
        user(backend, "Asha");
        int tea = sharePrice("Greenleaf tea", "200", "Tea House");
        makeOffer(backend, tea);
        // This offer's store is placed at the Mumbai coordinates, so only the tea offer is listed
        // under Offers around me.
        makeOffer(backend, sharePrice("Sea salt", "50", "Sea Stores", MUMBAI_LAT, MUMBAI_LNG));
        Store.User ravi = user(backend, "Ravi");
        FeedActivity feed = openFeed();
        ExploreOffersActivity offers = open(ExploreOffersActivity.class,
                SideMenuJobsTest.tap(feed, R.id.exploreOffersLayout_sideMenu));
        AppTestSupport.waitFor(() -> !offers.LoadingNextData && offers.offersAdapter.values.size() > 0);
        assertEquals("Offers around me", offers.getSupportActionBar().getTitle());
        assertEquals(1, offers.offersAdapter.values.size());
        View row = offers.listView.getChildAt(0);
        // texts(row) is passed as the message so a failure shows the whole row, and contains
        // allows other text after these fields.
        assertTrue(texts(row), texts(row).contains("Greenleaf tea|Rs 200|87% off|Tea House|Good deal|Expires in 1 day|Interested|"));
        shadowOf(offers.listView).performItemClick(0);
        Intent next = shadowOf(offers).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("entry/price/" + tea, next.getStringExtra("url"));
        // The row fetched before the tap is reused, but its state is checked on a fresh getChildAt
        // after the list rebinds.
        row.findViewById(R.id.interested).performClick();
        AppTestSupport.waitFor(() -> offers.offersAdapter.values.get(0).interestedFlag == 1);
        assertTrue(backend.store.entries.get(tea).interested.contains(ravi.id));
        assertEquals(View.VISIBLE, offers.listView.getChildAt(0).findViewById(R.id.interested_active).getVisibility());
        // Switching to All adds the Mumbai offer. Sea salt, made later, is then listed first.
        shadowOf(offers).clickMenuItem(R.id.all);
        AppTestSupport.waitFor(() -> !offers.LoadingNextData && offers.offersAdapter.values.size() == 2);
        assertEquals("All Offers", offers.getSupportActionBar().getTitle());
        assertEquals("Sea salt", offers.offersAdapter.values.get(0).name);
    }

    /** A store's screen leads to that store's offers only. */
    @Test
    public void storeScreenLeadsToItsOffers() throws Exception {
        user(backend, "Asha");
        int tea = sharePrice("Greenleaf tea", "200", "Tea House");
        makeOffer(backend, tea);
        makeOffer(backend, sharePrice("Sea salt", "50", "Sea Stores"));
        int teaHouse = backend.store.entries.get(tea).data.getInt("store_id");
        // The store is marked is_affiliate = 1 so its offers entry appears on the store screen.
        backend.store.entries.get(teaHouse).data.put("is_affiliate", 1);
        user(backend, "Ravi");
        FeedActivity feed = openFeed();
        FeedFragment city = FeedJobsTest.show(feed, 1);
        // FeedJobsTest.show and indexOf find the store's card in the city tab, and the position
        // passed to performItemClick is that index plus one.
        shadowOf(city.listView).performItemClick(FeedJobsTest.indexOf(city, "Tea House|Bangalore") + 1);
        StoreActivity store = open(StoreActivity.class, shadowOf(feed).getNextStartedActivity());
        AppTestSupport.waitFor(() -> store.findViewById(R.id.offersLayout_storeDetails).getVisibility() == View.VISIBLE);
        store.findViewById(R.id.offersLayout_storeDetails).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        // The store screen passes its own id, so the offers list below shows only Tea House's
        // offer and not the one from Sea Stores.
        assertEquals(teaHouse, next.getIntExtra("store_id", 0));
        OffersFromAStoreActivity offers = open(OffersFromAStoreActivity.class, next);
        AppTestSupport.waitFor(() -> !offers.LoadingNextData && offers.offersAdapter.values.size() > 0);
        assertEquals(1, offers.offersAdapter.values.size());
        assertTrue(texts(offers.listView.getChildAt(0)).contains("Greenleaf tea|Rs 200|"));
        shadowOf(offers.listView).performItemClick(0);
        assertEquals("entry/price/" + tea, shadowOf(offers).getNextStartedActivity().getStringExtra("url"));
    }

    /** My interests list the offers I showed interest in, without the interest buttons. */
    @Test
    public void myInterestsListTheOffersIWant() throws Exception {
        user(backend, "Asha");
        int tea = sharePrice("Greenleaf tea", "200", "Tea House");
        makeOffer(backend, tea);
        user(backend, "Ravi");
        FeedActivity feed = openFeed();
        // The same OffersFromAStoreActivity serves the interests list when opened from the side
        // menu.
        OffersFromAStoreActivity none = open(OffersFromAStoreActivity.class,
                SideMenuJobsTest.tap(feed, R.id.interestListLayout_sideMenu));
        // With no interests, the list finishes with noMoreItems set and shows its empty message in
        // the footer.
        AppTestSupport.waitFor(() -> !none.LoadingNextData && none.noMoreItems);
        assertEquals("No offers you are interested in", ((TextView) none.footerView.findViewById(R.id.footer)).getText());
        // Ravi marks interest in the tea offer through the backend directly, and then the list is
        // opened again.
        post("/store/addInterest", "cid", "" + tea);
        OffersFromAStoreActivity mine = open(OffersFromAStoreActivity.class,
                SideMenuJobsTest.tap(feed, R.id.interestListLayout_sideMenu));
        AppTestSupport.waitFor(() -> !mine.LoadingNextData && mine.offersAdapter.values.size() > 0);
        View row = mine.listView.getChildAt(0);
        assertTrue(texts(row).contains("Greenleaf tea|Rs 200|"));
        // In the interests list, both interest buttons are hidden on each row.
        assertEquals(View.GONE, row.findViewById(R.id.interested).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.interested_active).getVisibility());
    }
}
