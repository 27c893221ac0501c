/*
 * Exercises the wish list, the price responses to a wish, the add-to-wish-list buttons on product
 * and post screens, and the quick I-want form, all against a local backend. setUp fills the store
 * with two products and one shop, then signs a user in, so later posts made with AskJobsTest.post
 * run as that user. To share prices, a test signs a second user in and then restores the first
 * with AskJobsTest.login. Lists load asynchronously: a list's footer count reaching zero marks
 * that loading has ended. layout then gives the list real child rows to read.
 */
package com.zenvomex.mobileapp;

import static com.zenvomex.mobileapp.AskJobsTest.layout;
import static com.zenvomex.mobileapp.AskJobsTest.next;
import static com.zenvomex.mobileapp.AskJobsTest.post;
import static com.zenvomex.mobileapp.AskJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import backend.AskEndpoints;
import backend.Backend;
import backend.DetailEndpoints;
import backend.Store;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wish list, the prices answering a wish, adding a product, the quick I-want. */
@RunWith(RobolectricTestRunner.class)
public class WishListJobsTest {
    Backend backend;
    Store.User asha;
    /**
     * pixel and kindle are entries of the same store type and metro is of another; their data JSON
     * holds the fields the screens display and the submissions quote.
     */
    Store.Entry pixel, kindle, metro;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Called after the backend starts and before any entries are created.
        AskJobsTest.reset();
        Store.User owner = backend.store.newUser();
        pixel = backend.store.newEntry(13, owner.id);
        pixel.data.put("product_name", "Pixel 8").put("mrp", "Rs. 60,000").put("category", "Mobiles").put("cat_id", 2)
                .put("specs", "");
        kindle = backend.store.newEntry(13, owner.id);
        kindle.data.put("product_name", "Kindle").put("mrp", "Rs. 9,000").put("category", "Books").put("cat_id", 6)
                .put("specs", "");
        metro = backend.store.newEntry(14, owner.id);
        metro.data.put("store_name", "Metro Mobiles").put("address", "12 MG Road").put("city", "Bangalore")
                .put("lat", 12.975).put("lng", 77.605);
        // Signing in last makes this user the owner of the session that the tests' posts use.
        asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Shares a price of a product at Metro Mobiles as the signed-in user; gives the post's id. */
    int sharePrice(Store.Entry product, String price) throws Exception {
        // Submits an addprice form naming the product by name and id and the shop by id and name;
        // lat, lng and comment are left empty.
        post("/contest/quick_submit", "product", product.data.getString("product_name"), "product_name",
                product.data.getString("product_name"), "product_id", "" + product.id, "reported_price", price,
                "currency", "INR", "trader_id", "" + metro.id, "shop", "Metro Mobiles", "shop_name", "Metro Mobiles",
                "form_type", "addprice", "lat", "", "lng", "", "comment", "");
        // Returns the id of the last type-4 entry that the iteration over the store meets, or 0 if
        // there is none.
        int last = 0;
        for (Store.Entry e : backend.store.entries.values()) {
            last = e.type == 4 ? e.id : last;
        }
        return last;
    }

    /**
     * Opens the wish list from the side menu, waits for loading to end and lays the list out, so
     * getChildAt returns rows.
     */
    WishListActivity openWishList() throws Exception {
        FeedActivity feed = AskJobsTest.sideMenu(R.id.wishListLayout_sideMenu);
        WishListActivity w = next(feed, WishListActivity.class);
        ListView list = (ListView) w.findViewById(R.id.priceSearchListView);
        AppTestSupport.waitFor(() -> list.getFooterViewsCount() == 0);
        layout(list);
        return w;
    }

    @Test
    public void theWishListFromTheSideMenuOpensThePricesOfAWish() throws Exception {
        // Two wishes by the signed-in user; the second user then shares one price, for Pixel only.
        post("/iwant/addIWant", "product_id", "" + pixel.id, "price_below", "0");
        post("/iwant/addIWant", "product_id", "" + kindle.id, "price_below", "0");
        AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw2");
        int price = sharePrice(pixel, "52000");
        AskJobsTest.login(asha);

        WishListActivity w = openWishList();
        ListView list = (ListView) w.findViewById(R.id.priceSearchListView);
        assertEquals(2, list.getAdapter().getCount());
        // The wish added later, Kindle, is listed first; Pixel's single shared price shows as "1
        // response".
        assertEquals("Kindle", text(list.getChildAt(0), R.id.description_userActivitiesListItem));
        assertEquals("Pixel 8", text(list.getChildAt(1), R.id.description_userActivitiesListItem));
        assertEquals("1 response", text(list.getChildAt(1), R.id.time_userActivitiesListItem));

        list.performItemClick(list.getChildAt(1), 1, 0);
        IWantResponsesActivity prices = next(w, IWantResponsesActivity.class);
        ListView rows = (ListView) prices.findViewById(R.id.priceSearchListView);
        AppTestSupport.waitFor(() -> rows.getFooterViewsCount() == 0);
        layout(rows);
        // A price row reads "product • currency price" over "@shop, city". Clicking it opens
        // PostActivity with the URL of the shared post.
        assertEquals("Pixel 8 \u2022 INR 52000", text(rows.getChildAt(0), R.id.name_searchItem));
        assertEquals("@Metro Mobiles, Bangalore", text(rows.getChildAt(0), R.id.description_searchItem));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent post = shadowOf(prices).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(DetailEndpoints.url(backend.store.entries.get(price)), post.getStringExtra("url"));
    }

    @Test
    public void thePricesOfAWishComePageByPageWithoutRepeats() throws Exception {
        int wid = post("/iwant/addIWant", "product_id", "" + pixel.id, "price_below", "0").getInt("wid");
        AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw2");
        // Twelve prices, built as "5000" plus the index, so they run from "50001" to "500012" and
        // each one is distinct.
        for (int i = 1; i <= 12; i++) {
            sharePrice(pixel, "5000" + i);
        }
        AskJobsTest.login(asha);
        IWantResponsesActivity prices = Robolectric.buildActivity(IWantResponsesActivity.class,
                new Intent().putExtra("iwant_id", wid)).setup().get();
        ListView rows = (ListView) prices.findViewById(R.id.priceSearchListView);
        // The first page holds 11 rows. Laying the list out reaches its end and loads the next
        // page, which brings the count to exactly 12, with no row repeated.
        AppTestSupport.waitFor(() -> rows.getAdapter().getCount() == 11);
        layout(rows);
        AppTestSupport.waitFor(() -> rows.getFooterViewsCount() == 0);
        assertEquals(12, rows.getAdapter().getCount());
        layout(rows);
        // The newest price, "500012", is listed first and the oldest, "50001", last.
        assertEquals("Pixel 8 \u2022 INR 500012", text(rows.getChildAt(0), R.id.name_searchItem));
        assertEquals("Pixel 8 \u2022 INR 50001", text(rows.getChildAt(11), R.id.name_searchItem));
    }

    @Test
    public void deleteAWishAndItSlidesOut() throws Exception {
        post("/iwant/addIWant", "product_id", "" + pixel.id, "price_below", "0");
        post("/iwant/addIWant", "product_id", "" + kindle.id, "price_below", "0");
        WishListActivity w = openWishList();
        ListView list = (ListView) w.findViewById(R.id.priceSearchListView);
        // Row 0 is Kindle, the newer wish. Its options dialog lists Cancel at position 1, and item
        // 0 deletes the wish.
        list.getChildAt(0).findViewById(R.id.optionsIcon_userActivitiesListItem).performClick();
        assertEquals("Cancel", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(1));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.waitFor(() -> AskEndpoints.data(backend.store).wishes.size() == 1);
        // The server drops the wish first. The list shrinks only after the main looper has
        // advanced two seconds, which lets the row's slide-out finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(kindle.wanted.contains(asha.id));
        assertTrue(pixel.wanted.contains(asha.id));
    }

    @Test
    public void addAProductToTheWishListFromItsScreenAndFromAPost() throws Exception {
        ProductActivity product = DetailJobsTest.open(ProductActivity.class, pixel);
        // The first tap adds the wish and confirms it with a toast. A second tap is refused with
        // the already-added toast at once, with no server wait.
        product.findViewById(R.id.addToIwant_productDetails).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Product is added to your wish list", ShadowToast.getTextOfLatestToast());
        assertTrue(pixel.wanted.contains(asha.id));
        product.findViewById(R.id.addToIwant_productDetails).performClick();
        assertEquals("You have already added this product to your wish list", ShadowToast.getTextOfLatestToast());

        AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw2");
        int onPixel = sharePrice(pixel, "52000");
        int onKindle = sharePrice(kindle, "8500");
        AskJobsTest.login(asha);
        PostActivity seen = DetailJobsTest.open(PostActivity.class, backend.store.entries.get(onPixel));
        // A post about a product already on the list is refused; a post about Kindle adds it,
        // leaving two wishes in all.
        seen.findViewById(R.id.addToIwant_postDetails).performClick();
        assertEquals("You have already added this product to your wish list", ShadowToast.getTextOfLatestToast());
        PostActivity other = DetailJobsTest.open(PostActivity.class, backend.store.entries.get(onKindle));
        other.findViewById(R.id.addToIwant_postDetails).performClick();
        AppTestSupport.waitFor(() -> "Product is added to your wish list".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Product is added to your wish list", ShadowToast.getTextOfLatestToast());
        assertTrue(kindle.wanted.contains(asha.id));
        assertEquals(2, AskEndpoints.data(backend.store).wishes.size());
    }

    /**
     * Sends only ACTION_DOWN at (1, 1), with no ACTION_UP; the city and date fields open their
     * dialogs on this touch alone.
     */
    static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    QuickIWantActivity openQuickIWant() throws Exception {
        // Goes through MyLocationActivity with the iwant extra and Kindle's id, name and price. It
        // waits until the city field has text, which the next test expects to read Bangalore.
        MyLocationActivity where = Robolectric.buildActivity(MyLocationActivity.class, new Intent().putExtra("iwant", true)
                .putExtra("product_id", kindle.id).putExtra("product_name", "Kindle").putExtra("product_price", "9,000"))
                .setup().get();
        QuickIWantActivity q = next(where, QuickIWantActivity.class);
        AppTestSupport.waitFor(() -> text(q.findViewById(android.R.id.content), R.id.cityET_quickIWant).length() > 0);
        return q;
    }

    @Test
    public void quickIWantWithATargetPriceAPlaceAndADate() throws Exception {
        QuickIWantActivity q = openQuickIWant();
        View root = q.findViewById(android.R.id.content);
        assertEquals("Bangalore", text(root, R.id.cityET_quickIWant));
        assertEquals("INR", text(root, R.id.currencyAutoComplete_quickIWant));
        assertEquals("Kindle", text(root, R.id.productNameET_quickIWant));
        // The price extra "9,000" is shown as "9000", without the comma.
        assertEquals("9000", text(root, R.id.priceET_quickIWant));

        AutoCompleteTextView name = (AutoCompleteTextView) q.findViewById(R.id.productNameET_quickIWant);
        // Typing "Pix" fetches suggestions from the backend, and the adapter appears only once
        // they arrive; the first suggestion is "Pixel 8".
        AskJobsTest.type(name, "Pix");
        AppTestSupport.waitFor(() -> name.getAdapter() != null);
        assertEquals("Pixel 8", name.getAdapter().getItem(0));
        name.setText("Pixel 8");
        ((EditText) q.findViewById(R.id.priceET_quickIWant)).setText("50000");

        // The place dialog geocodes "Mumbai" and opens MarkOnMapActivity near 19.076. The map
        // result of 19.08 / 72.88 then fills the position, and the city field changes to Mumbai.
        touch(q.findViewById(R.id.cityET_quickIWant));
        android.app.Dialog place = ShadowDialog.getLatestDialog();
        ((EditText) place.findViewById(R.id.city_dialog)).setText("Mumbai");
        place.findViewById(R.id.done_dialog).performClick();
        AppTestSupport.waitFor(() -> shadowOf(q).peekNextStartedActivity() != null);
        Intent map = shadowOf(q).getNextStartedActivity();
        assertEquals(com.zenvomex.mobileapp.maps.MarkOnMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(19.076, map.getDoubleExtra("user_lat", 0), 0.001);
        shadowOf(q).receiveResult(map, android.app.Activity.RESULT_OK, new Intent().putExtra("lat", 19.08).putExtra("lng", 72.88));
        AppTestSupport.waitFor(() -> text(root, R.id.cityET_quickIWant).equals("Mumbai"));

        // The date picker is set a week ahead; the field then shows that date as
        // day/month/four-digit year.
        touch(q.findViewById(R.id.dateET_quickIWant));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar inAWeek = Calendar.getInstance();
        inAWeek.add(Calendar.DAY_OF_MONTH, 7);
        date.updateDate(inAWeek.get(Calendar.YEAR), inAWeek.get(Calendar.MONTH), inAWeek.get(Calendar.DAY_OF_MONTH));
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String byDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(inAWeek.getTime());
        assertEquals(byDate, text(root, R.id.dateET_quickIWant));

        // Saving finishes the activity with a toast. The stored wish holds the product picked by
        // name (Pixel, not the Kindle it opened with), the typed price, the date, the currency and
        // the map's 19.08, not the geocoded 19.076.
        q.findViewById(R.id.saveButton_quickIWant).performClick();
        AppTestSupport.waitFor(q::isFinishing);
        assertEquals("Your iwant for Pixel 8 is saved", ShadowToast.getTextOfLatestToast());
        AskEndpoints.Wish wish = AskEndpoints.data(backend.store).wishes.values().iterator().next();
        assertEquals(pixel.id, wish.productId);
        assertEquals("50000", wish.priceBelow);
        assertEquals(byDate, wish.byDate);
        assertEquals("INR", wish.currency);
        assertEquals(19.08, wish.lat, 0.0001);
        assertEquals("Mumbai", wish.city);
        assertTrue(pixel.wanted.contains(asha.id));
    }

    @Test
    public void quickIWantNeedsEveryFieldAKnownCurrencyAndADateThreeDaysOn() throws Exception {
        QuickIWantActivity q = openQuickIWant();
        EditText price = (EditText) q.findViewById(R.id.priceET_quickIWant);
        EditText currency = (EditText) q.findViewById(R.id.currencyAutoComplete_quickIWant);
        View save = q.findViewById(R.id.saveButton_quickIWant);
        // A price of a single space counts as empty and triggers the all-fields message. "XYZ" is
        // rejected as an unknown currency.
        price.setText(" ");
        save.performClick();
        assertEquals("All the fields are mandatory", ShadowToast.getTextOfLatestToast());
        price.setText("8000");
        currency.setText("XYZ");
        save.performClick();
        assertEquals("Enter a valid currency code", ShadowToast.getTextOfLatestToast());

        String shown = text(q.findViewById(android.R.id.content), R.id.dateET_quickIWant);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // onDateSet is called directly with tomorrow, which is one day ahead and under the
        // three-day minimum. It shows the warning, leaves the shown date unchanged and saves
        // nothing.
        q.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("Set \"by date\", atleast 3 days from today", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, text(q.findViewById(android.R.id.content), R.id.dateET_quickIWant));
        assertFalse(q.isFinishing());
        assertEquals(0, AskEndpoints.data(backend.store).wishes.size());
    }

    @Test
    public void emptyListsSayThereIsNothingYet() throws Exception {
        // With no asks and no wishes, each list replaces its rows with a footer message once
        // loading ends.
        com.zenvomex.mobileapp.ask.MyAsksActivity asks = Robolectric.buildActivity(
                com.zenvomex.mobileapp.ask.MyAsksActivity.class, new Intent()).setup().get();
        WishListActivity wishes = Robolectric.buildActivity(WishListActivity.class, new Intent()).setup().get();
        AppTestSupport.waitFor(() -> text(asks.findViewById(android.R.id.content), R.id.footer).equals("You haven't asked anything yet")
                && text(wishes.findViewById(android.R.id.content), R.id.footer).equals("No products added to your wish list"));
        assertEquals("You haven't asked anything yet", text(asks.findViewById(android.R.id.content), R.id.footer));
        assertEquals("No products added to your wish list", text(wishes.findViewById(android.R.id.content), R.id.footer));

        // A wish that nobody has priced yet gets its own empty-list footer.
        int wid = post("/iwant/addIWant", "product_id", "" + kindle.id, "price_below", "0").getInt("wid");
        IWantResponsesActivity prices = Robolectric.buildActivity(IWantResponsesActivity.class,
                new Intent().putExtra("iwant_id", wid)).setup().get();
        AppTestSupport.waitFor(() -> text(prices.findViewById(android.R.id.content), R.id.footer).equals("No prices reported for this product"));
        assertEquals("No prices reported for this product", text(prices.findViewById(android.R.id.content), R.id.footer));
    }
}
