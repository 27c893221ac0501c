/*
 * Exercises the post, online-post, product, sale, store and market detail screens under
 * Robolectric, against an in-process backend started and stopped around each test. Each test puts
 * entries straight into backend.store with seed(), opens a screen with open() on the entry's
 * DetailEndpoints url, and then checks view text, visibility and the intents that taps start.
 * Actions that go through the backend (thanks, votes, deletes, wish list, interest) are checked
 * with AppTestSupport.waitFor until both the store and every open screen show the change. Tests
 * also set the static LocationService.curLat and curLng to give the screens a location fix, or to
 * take it away. seed, open and text are static so that CommentJobsTest reuses them.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.DetailEndpoints;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Detail screens of prices, online prices, products, sales, stores and markets. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
    Backend backend;
    Store.User poster;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        poster = backend.store.newUser();
        poster.name = "Asha";
        // The product screen's price row pairs the store name with this city, giving "Metro
        // Mobiles, Bangalore", even though the store entry itself has no city key.
        poster.city = "Bangalore";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Stores an entry of a type for a user with its detail keys. */
    static Store.Entry seed(Backend b, int type, Store.User owner, Object... keyValues) throws Exception {
        // keyValues must alternate a String key and its value: ("price", "Rs. 52,000", "disc",
        // "13") puts two keys, at i = 0 and i = 2. An odd count fails on keyValues[i + 1], and a
        // key that is not a String fails the cast.
        Store.Entry e = b.store.newEntry(type, owner.id);
        for (int i = 0; i < keyValues.length; i += 2) {
            e.data.put((String) keyValues[i], keyValues[i + 1]);
        }
        return e;
    }

    static <T extends Activity> T open(Class<T> screen, Store.Entry e) throws Exception {
        // setup() runs the activity through create, start and resume, with the entry's url as the
        // "url" extra that the screen loads from.
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("url", DetailEndpoints.url(e))).setup().get();
        View progress = activity.findViewById(R.id.progressBar);
        // Also ends on isFinishing, so a screen that closes itself instead of loading still
        // returns.
        AppTestSupport.waitFor(() -> activity.isFinishing() || progress.getVisibility() == View.GONE);
        return activity;
    }

    static String text(Activity a, int id) {
        // Fails with a ClassCastException if the view is not a TextView, and with a
        // NullPointerException if the id is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    Store.Entry storeEntry() throws Exception {
        // The lat and phone values are what later checks read back: the map extra 12.975 and the
        // "Phone no:" and call lines.
        return seed(backend, 14, poster, "store_name", "Metro Mobiles", "address", "12 MG Road", "phone", "080-5551234",
                "lat", 12.9750, "lng", 77.6050, "speciality", "Mobiles, Tablets", "description", "Phones and repairs");
    }

    Store.Entry productEntry() throws Exception {
        // cat_id 3 comes back in the category intent, and the HTML specs are shown as plain "8 GB
        // RAM".
        return seed(backend, 13, poster, "product_name", "Pixel 8", "mrp", "Rs. 60,000", "category", "Mobiles", "cat_id", 3,
                "specs", "<ul><li>8 GB RAM</li></ul>");
    }

    @Test
    public void viewAPricePost() throws Exception {
        Store.Entry shop = storeEntry();
        Store.Entry product = productEntry();
        Store.Entry post = seed(backend, 4, poster, "product_id", product.id, "store_id", shop.id, "price", "Rs. 52,000",
                "priceuf", "52000", "disc", "13", "comment", "Boxed, with bill");
        Store.User reader = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        Store.Comment c = new Store.Comment();
        c.id = backend.store.nextId();
        c.entryId = post.id;
        c.userId = reader.id;
        c.text = "Good deal";
        post.comments.add(c);
        // The reader's id is in thanks, so the action bar shows "Thanked" and the count is "1
        // Thank".
        post.thanks.add(reader.id);

        PostActivity a = open(PostActivity.class, post);

        assertEquals("Pixel 8", text(a, R.id.productName_postDetails));
        assertEquals("Rs. 52,000", text(a, R.id.price_postDetails));
        assertEquals("Rs. 60,000", text(a, R.id.mrp_postDetails));
        assertEquals("13% discount", text(a, R.id.discount_postDetails));
        assertEquals("100%", text(a, R.id.reliability_postDetails));
        assertEquals("Metro Mobiles", text(a, R.id.storeName_postDetails));
        assertEquals("Phone no: 080-5551234", text(a, R.id.addressline2_postDetails));
        assertEquals(" Asha", text(a, R.id.userName_postDetails));
        assertEquals("Good deal", text(a, R.id.comment1_postDetails));
        // The signed-in reader wrote the comment, so its delete control shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.comeDelete1_postDetails).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.userComments2_postDetails).getVisibility());
        assertEquals("1 Thank", text(a, R.id.thank_count));
        assertEquals("Thanked", text(a, R.id.text_Thank_ActionBar));
        // The reader is not the poster, so deleting the post is not offered.
        assertEquals(View.GONE, a.findViewById(R.id.delete_ActionBar).getVisibility());
        // This price is not marked as a campaign, so the interest control is not shown.
        assertFalse(a.findViewById(R.id.interestedLayout).isShown());
    }

    @Test
    public void viewAnOnlinePriceAndVisitTheSite() throws Exception {
        Store.Entry online = seed(backend, 18, poster, "product_name", "Kindle", "store_name", "ShopKart", "price", "Rs. 7,999",
                "mrp", "Rs. 9,999", "disc", "20", "comment", "Deal of the day", "submitted_url", "shopkart.example/kindle");

        OnlinePostActivity a = open(OnlinePostActivity.class, online);
        assertEquals("Kindle @ ShopKart", text(a, R.id.productName_onlineDetails));
        assertEquals("Rs. 7,999", text(a, R.id.price_onlineDetails));
        assertEquals("20% discount", text(a, R.id.discount_onlineDetails));

        a.findViewById(R.id.webLink_ActionBar).performClick();
        assertEquals("http://shopkart.example/kindle", shadowOf(a).getNextStartedActivity().getDataString());
        // An online price seeded without a product id has no product screen to open, so the tap
        // only shows a toast.
        a.findViewById(R.id.productName_onlineDetails).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("We don't have the product details"));
    }

    @Test
    public void viewAProductWithItsBestPricesAndCategory() throws Exception {
        Store.Entry product = productEntry();
        Store.Entry shop = storeEntry();
        seed(backend, 4, poster, "product_id", product.id, "store_id", shop.id, "price", "Rs. 55,000", "priceuf", "55000");
        // Of the three prices, this one has the lowest priceuf, 51500 against 53000 and 55000, and
        // it is the one shown as the best price.
        Store.Entry best = seed(backend, 4, poster, "product_id", product.id, "store_id", shop.id, "price", "Rs. 51,500",
                "priceuf", "51500");
        seed(backend, 18, poster, "product_id", product.id, "store_name", "ShopKart", "price", "Rs. 53,000", "priceuf", "53000");

        ProductActivity a = open(ProductActivity.class, product);
        assertEquals("Pixel 8", text(a, R.id.productName_productDetails));
        assertEquals("Rs. 51,500", text(a, R.id.bestPrice_productDetails));
        assertEquals("Mobiles", text(a, R.id.categories_productDetails));
        // Price rows run in ascending order: row 1 is the store price 51,500 and row 2 is the
        // online 53,000, shown with the online store's name instead of a city.
        assertEquals("Rs. 53,000", text(a, R.id.priceName2_productDetails));
        assertEquals("ShopKart", text(a, R.id.priceDetails2_productDetails));
        assertEquals("Metro Mobiles, Bangalore", text(a, R.id.priceDetails1_productDetails));
        assertEquals("8 GB RAM", text(a, R.id.specifications_productDetails).trim());
        a.findViewById(R.id.specificationsLayout_productDetails).performClick();
        // Tapping the specifications block lifts the line limit to Integer.MAX_VALUE, so the full
        // text shows.
        assertEquals(Integer.MAX_VALUE, ((TextView) a.findViewById(R.id.specifications_productDetails)).getMaxLines());

        a.findViewById(R.id.topPrice1_productDetails).performClick();
        assertEquals(DetailEndpoints.url(best), shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        a.findViewById(R.id.categories_productDetails).performClick();
        Intent explore = shadowOf(a).getNextStartedActivity();
        assertEquals(CategoryExploreActivity.class.getName(), explore.getComponent().getClassName());
        assertEquals(3, explore.getIntExtra("cat_id", 0));
        assertEquals("Mobiles", explore.getStringExtra("cat_name"));
    }

    @Test
    public void viewASaleInAStoreAndCallIt() throws Exception {
        Store.Entry shop = storeEntry();
        // location_type 1 together with a store url makes the sale take its address and phone from
        // that store entry.
        Store.Entry sale = seed(backend, 21, poster, "title", "Monsoon sale", "name", "Monsoon sale at Metro", "location_type", 1,
                "location_url", DetailEndpoints.url(shop), "brands", "Samsung, Nokia", "products", "Mobiles", "min_disc", 10,
                "max_disc", 30, "start_date", "1 Jul", "end_date", "15 Jul", "user_comment", "Big discounts");

        SaleActivity a = open(SaleActivity.class, sale);
        assertEquals("Monsoon sale", text(a, R.id.completeSaleName_saleDetails));
        // The first address line joins the store name and its address with a newline.
        assertEquals("Metro Mobiles\n12 MG Road", text(a, R.id.addressline1_saleDetails));
        assertEquals("080-5551234", text(a, R.id.addressline2_saleDetails));
        assertFalse(a.findViewById(R.id.interestedLayout).isShown());

        a.findViewById(R.id.addressline2_saleDetails).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:080-5551234", call.getDataString());
        // Tapping the phone line starts ACTION_CALL directly; no dialog is shown first.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The address block opens the linked store, passing on the same url.
        a.findViewById(R.id.addressLayout_saleDetails).performClick();
        Intent place = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), place.getComponent().getClassName());
        assertEquals(DetailEndpoints.url(shop), place.getStringExtra("url"));
    }

    @Test
    public void viewAStoreWithItsContributorsAndPrices() throws Exception {
        Store.Entry shop = storeEntry();
        Store.Entry product = productEntry();
        Store.User other = backend.store.newUser();
        other.name = "Meena";
        // Of the three prices at this store, this one is the lowest at Rs. 50,000 with 17%, so it
        // fills top-price row 1.
        Store.Entry top = seed(backend, 4, other, "product_id", product.id, "store_id", shop.id, "price", "Rs. 50,000", "disc", "17");
        seed(backend, 4, other, "product_id", product.id, "store_id", shop.id, "price", "Rs. 58,000", "disc", "3");
        seed(backend, 4, poster, "product_id", product.id, "store_id", shop.id, "price", "Rs. 57,000", "disc", "5");
        // A nonzero current location counts as a fix for the screen.
        LocationService.curLat = 12.97;
        LocationService.curLng = 77.59;

        StoreActivity a = open(StoreActivity.class, shop);
        assertEquals("Metro Mobiles", text(a, R.id.storeName_storeDetails));
        assertEquals("Mobiles, Tablets", text(a, R.id.categories_storeDetails));
        assertEquals("Phones and repairs", text(a, R.id.description_storeDetails));
        assertEquals("Meena", text(a, R.id.userName1_storeDetails));
        // The other user has two prices at this store, so they lead the contributors with "2 Posts
        // / Level 1".
        assertEquals("2 Posts / Level 1", text(a, R.id.userPoints1_storeDetails));
        assertEquals("Pixel 8", text(a, R.id.priceName1_storeDetails));
        assertEquals("Rs. 50,000 after saving 17%", text(a, R.id.priceDetails1_storeDetails));

        a.findViewById(R.id.topContributor1_storeDetails).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.id, profile.getIntExtra("user_id", 0));
        a.findViewById(R.id.topPrice1_storeDetails).performClick();
        assertEquals(DetailEndpoints.url(top), shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        // A store with no prices shows no top-prices heading.
        StoreActivity empty = open(StoreActivity.class, seed(backend, 14, poster, "store_name", "Empty Shop", "address", "1 Lane"));
        // isShown is false here: the heading is not on screen.
        assertFalse(empty.findViewById(R.id.topPricesLabel_storeDetails).isShown());
    }

    @Test
    public void viewAMarketWithItsBrandsAndStores() throws Exception {
        // The brands array gives one brand with a 10 to 40 discount, shown as "10 - 40% discount".
        Store.Entry market = seed(backend, 17, poster, "market_name", "Brigade Road", "address", "Brigade Road, Bangalore",
                "lat", 12.9740, "lng", 77.6060, "products", "Clothes, Mobiles", "good_about", "Many shops", "bad_about", "Parking",
                "facilities", "Parking, ATM", "brands", new JSONArray().put(new JSONObject().put("name", "Levis")
                        .put("min_disc", 10).put("max_disc", 40)));
        Store.Entry shop = storeEntry();
        // This store lies far from the market's coordinates and is not listed, so only one store
        // row shows.
        seed(backend, 14, poster, "store_name", "Far Away", "lat", 13.5, "lng", 78.0);
        // A sale linked to the market with location_type 2 adds its brand as a second row; its
        // equal minimum and maximum of 20 are shown as a single "20% discount".
        seed(backend, 21, poster, "title", "Sale", "location_type", 2, "location_url", DetailEndpoints.url(market),
                "brands", "Nike", "min_disc", 20, "max_disc", 20);

        MarketActivity a = open(MarketActivity.class, market);
        assertEquals("Brigade Road", text(a, R.id.marketName_marketDetails));
        assertEquals("Levis", text(a, R.id.brandName1_marketDetails));
        assertEquals("10 - 40% discount", text(a, R.id.brandDiscount1_marketDetails));
        assertEquals("20% discount", text(a, R.id.brandDiscount2_marketDetails));
        assertEquals("Metro Mobiles", text(a, R.id.storeName1_marketDetails));
        assertEquals(View.GONE, a.findViewById(R.id.topStore2_marketDetails).getVisibility());
        assertEquals("Parking", text(a, R.id.remarkBad_marketDetails));

        a.findViewById(R.id.topStore1_marketDetails).performClick();
        assertEquals(DetailEndpoints.url(shop), shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Encodes a blank 2 by 2 RGB image as PNG with ImageIO, giving real image bytes for saveImage.
     */
    static byte[] png() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    Store.Entry pricePost(Store.User by) throws Exception {
        // Each call seeds a new product and a new store, so a call adds three entries to the
        // store.
        Store.Entry product = productEntry();
        Store.Entry shop = storeEntry();
        return seed(backend, 4, by, "product_id", product.id, "store_id", shop.id, "price", "Rs. 52,000", "priceuf", "52000",
                "disc", "13");
    }

    @Test
    public void deleteOneOwnPost() throws Exception {
        Store.User me = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        Store.Entry post = pricePost(me);
        PostActivity a = open(PostActivity.class, post);
        // On one's own post the delete action shows and the thank action is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.delete_ActionBar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.thank_ActionBar).getVisibility());

        a.findViewById(R.id.delete_ActionBar).performClick();
        // The confirmation dialog appears only after a wait, so the test waits for it before
        // reading it.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure, you want to delete this price?", ((TextView) confirm.findViewById(R.id.name_confirmationDialog)).getText().toString());
        // The entry is still in the store until the dialog's yes button is pressed.
        assertTrue(backend.store.entries.containsKey(post.id));
        confirm.findViewById(R.id.yesButton_confirmationDialog).performClick();
        // Once the backend deletes it, the post screen finishes itself.
        AppTestSupport.waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertFalse(backend.store.entries.containsKey(post.id));

        // An online price is named as the app names it.
        OnlinePostActivity online = open(OnlinePostActivity.class, seed(backend, 18, me, "product_name", "Kindle",
                "store_name", "ShopKart", "price", "Rs. 7,999", "submitted_url", "shopkart.example/kindle"));
        online.findViewById(R.id.delete_ActionBar).performClick();
        // getLatestDialog still returns the first confirmation until the new one opens, so the
        // wait compares against it.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals("Are you sure, you want to delete this online price?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_confirmationDialog)).getText().toString());
    }

    @Test
    public void thankAPostAndEveryOpenScreenOfItShowsIt() throws Exception {
        Store.Entry post = pricePost(poster);
        Store.User me = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        PostActivity first = open(PostActivity.class, post);
        // Two screens on the same post, to check that a thank given on one also shows on the
        // other.
        PostActivity second = open(PostActivity.class, post);
        assertEquals("Thank", text(first, R.id.text_Thank_ActionBar));

        first.findViewById(R.id.thank_ActionBar).performClick();
        AppTestSupport.waitFor(() -> post.thanks.contains(me.id) && text(second, R.id.thank_count).equals("1 Thank"));
        assertEquals("1 Thank", text(first, R.id.thank_count));
        assertEquals("Thanked", text(second, R.id.text_Thank_ActionBar));
        // Thanking adds a notification for the poster whose action_id is 12.
        assertEquals(12, poster.notifications.get(0).get("action_id"));

        first.findViewById(R.id.thank_ActionBar).performClick();
        // A second tap sends nothing and only shows a toast.
        assertEquals("You have already shown your gratitude for this post", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapTheImageForFullScreen() throws Exception {
        Store.Entry post = pricePost(poster);
        // saveImage returns a string that is stored under "image" and comes back as the first of
        // the full-screen "image_urls".
        String image = backend.store.saveImage(png());
        post.data.put("image", image);
        PostActivity a = open(PostActivity.class, post);

        a.findViewById(R.id.productImage_postDetails).performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(com.zenvomex.mobileapp.fullimage.FullImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(image, full.getStringArrayExtra("image_urls")[0]);
    }

    @Test
    public void openThePostersProfileAndTheMapWithOrWithoutAFix() throws Exception {
        Store.Entry post = pricePost(poster);
        PostActivity a = open(PostActivity.class, post);
        // The fix is set after the screen has loaded; the taps below read it when they happen.
        LocationService.curLat = 12.97;
        LocationService.curLng = 77.59;

        a.findViewById(R.id.userImage_postDetails).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(poster.id, profile.getIntExtra("user_id", 0));
        // The follow control opens the same poster's profile.
        a.findViewById(R.id.follow_postDetails).performClick();
        assertEquals(poster.id, shadowOf(a).getNextStartedActivity().getIntExtra("user_id", 0));
        a.findViewById(R.id.viewOnMap_ActionBar).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(com.zenvomex.mobileapp.maps.ViewOnMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Metro Mobiles", map.getStringExtra("store_name"));
        // The map intent carries the store's own coordinates, 12.975 from storeEntry.
        assertEquals(12.975, map.getDoubleExtra("store_lat", 0), 1e-9);

        // With curLat at 0, the same taps treat the location as missing and open
        // MyLocationActivity instead, even though curLng is still set.
        LocationService.curLat = 0;
        a.findViewById(R.id.userName_postDetails).performClick();
        Intent noFix = shadowOf(a).getNextStartedActivity();
        assertEquals(MyLocationActivity.class.getName(), noFix.getComponent().getClassName());
        // The "user_profile" extra set to "yes" marks that the location screen was reached from a
        // profile tap.
        assertEquals("yes", noFix.getStringExtra("user_profile"));
        a.findViewById(R.id.viewOnMap_ActionBar).performClick();
        assertEquals(MyLocationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareTheLinkOrSearchFromTheMenu() throws Exception {
        Store.Entry shop = storeEntry();
        StoreActivity a = open(StoreActivity.class, shop);

        shadowOf(a).clickMenuItem(R.id.socialShareIcon);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is SplashActivity.baseUrl followed by the entry's detail url.
        assertEquals(SplashActivity.baseUrl + DetailEndpoints.url(shop), send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(a).clickMenuItem(R.id.searchIcon);
        assertEquals(com.zenvomex.mobileapp.search.SearchActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voteOnAPost() throws Exception {
        Store.Entry post = pricePost(poster);
        AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        PostActivity a = open(PostActivity.class, post);
        assertEquals("0", text(a, R.id.votesCount_postDetails));

        // A down vote from 0 gives -1.
        a.findViewById(R.id.downVote_postDetails).performClick();
        AppTestSupport.waitFor(() -> text(a, R.id.votesCount_postDetails).equals("-1"));
        assertEquals("-1", text(a, R.id.votesCount_postDetails));
        a.findViewById(R.id.upVote_postDetails).performClick();
        // Up after down moves the count from -1 to 1, so switching the vote changes it by two.
        AppTestSupport.waitFor(() -> text(a, R.id.votesCount_postDetails).equals("1"));
        assertEquals(R.drawable.ic_voteup_active, shadowOf(((android.widget.ImageView) a.findViewById(R.id.upVote_postDetails)).getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.upVote_postDetails).performClick();
        // Tapping up a second time takes the vote back, returning the count to 0.
        AppTestSupport.waitFor(() -> text(a, R.id.votesCount_postDetails).equals("0"));
        assertEquals("0", text(a, R.id.votesCount_postDetails));

        // byEmail returns the signed-in user, so this post is their own and voting on it only
        // shows a toast.
        Store.Entry mine = pricePost(backend.store.byEmail("ravi@example.com"));
        PostActivity own = open(PostActivity.class, mine);
        own.findViewById(R.id.upVote_postDetails).performClick();
        assertEquals("You are not allowed to validate your own post. Let other do it.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followTheLinksBetweenPostProductAndStore() throws Exception {
        Store.Entry post = pricePost(poster);
        PostActivity a = open(PostActivity.class, post);

        a.findViewById(R.id.productName_postDetails).performClick();
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        ProductActivity p = Robolectric.buildActivity(ProductActivity.class, product).setup().get();
        AppTestSupport.waitFor(() -> p.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Rs. 52,000", text(p, R.id.bestPrice_productDetails));

        a.findViewById(R.id.addressLayout_postDetails).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), shop.getComponent().getClassName());
        StoreActivity s = Robolectric.buildActivity(StoreActivity.class, shop).setup().get();
        AppTestSupport.waitFor(() -> s.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Metro Mobiles", text(s, R.id.storeName_storeDetails));

        a.findViewById(R.id.shareBetterPrice_postDetails).performClick();
        Intent better = shadowOf(a).getNextStartedActivity();
        assertEquals(com.zenvomex.mobileapp.share.SharePriceActivity.class.getName(), better.getComponent().getClassName());
        assertEquals("Pixel 8", better.getStringExtra("product_name"));
        assertTrue(better.getBooleanExtra("has_mrp", false));
    }

    @Test
    public void addTheProductToTheWishListFromAPost() throws Exception {
        Store.Entry post = pricePost(poster);
        // The product entry is found by the post's product_id, so both screens below show the same
        // product.
        Store.Entry product = backend.store.entries.get(post.data.getInt("product_id"));
        Store.User me = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        PostActivity a = open(PostActivity.class, post);
        ProductActivity p = open(ProductActivity.class, product);

        a.findViewById(R.id.addToIwant_postDetails).performClick();
        // Adding from the post screen also updates the product screen that is open, whose iwant
        // becomes 1.
        AppTestSupport.waitFor(() -> p.iwant == 1);
        assertEquals("Product is added to your wish list", ShadowToast.getTextOfLatestToast());
        assertTrue(product.wanted.contains(me.id));
        assertEquals(1, a.iwant);
        a.findViewById(R.id.addToIwant_postDetails).performClick();
        // A repeated add is refused with a toast.
        assertEquals("You have already added this product to your wish list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showInterestInACampaignSale() throws Exception {
        // is_campaign 1 with an end time 86400000 ms (one day) ahead makes the offer block and the
        // interest control show. With no location_url, the sale's own address and coordinates are
        // used.
        Store.Entry sale = seed(backend, 21, poster, "title", "Diwali offer", "name", "Diwali offer", "is_campaign", 1,
                "ending_timestamp", System.currentTimeMillis() + 86400000L, "address", "Jayanagar", "lat", 12.93, "lng", 77.58);
        Store.User me = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        SaleActivity a = open(SaleActivity.class, sale);
        SaleActivity other = open(SaleActivity.class, sale);
        assertEquals(View.VISIBLE, a.findViewById(R.id.offerLayout_saleDetails).getVisibility());
        assertTrue(a.findViewById(R.id.interestedLayout).isShown());

        a.findViewById(R.id.interestedLayout).performClick();
        // Interest shown on one screen switches the active marker on the other open screen of the
        // same sale.
        AppTestSupport.waitFor(() -> other.findViewById(R.id.interested_active).getVisibility() == View.VISIBLE);
        assertTrue(sale.interested.contains(me.id));
        assertEquals(View.GONE, a.findViewById(R.id.interested).getVisibility());
        a.findViewById(R.id.interestedLayout).performClick();
        assertEquals("You have already shown interest on this offer", ShadowToast.getTextOfLatestToast());

        LocationService.curLat = 12.97;
        LocationService.curLng = 77.59;
        a.findViewById(R.id.viewOnMap_ActionBar).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        // The map opens at the sale's own lat and lng.
        assertEquals(12.93, map.getDoubleExtra("store_lat", 0), 1e-9);
        assertEquals(77.58, map.getDoubleExtra("store_lng", 0), 1e-9);
    }

    @Test
    public void signingInElsewhereReloadsAnOpenScreenForTheNewUser() throws Exception {
        Store.Entry post = pricePost(poster);
        PostActivity a = open(PostActivity.class, post);
        // No one is signed in, so the thank tap opens a dialog and the label stays "Thank".
        a.findViewById(R.id.thank_ActionBar).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Thank", text(a, R.id.text_Thank_ActionBar));

        Store.User me = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        // The thank is added straight to the store, so only the reload triggered by announceLogin
        // can bring it to the screen.
        post.thanks.add(me.id);
        SharedSingletons.getFollowStore().announceLogin(me.id);
        // announceLogin on the follow store makes the open screen reload for the new user, after
        // which it shows "Thanked".
        AppTestSupport.waitFor(() -> text(a, R.id.text_Thank_ActionBar).equals("Thanked"));
        assertEquals("1 Thank", text(a, R.id.thank_count));
    }

    @Test
    public void deletingAStoreTakesItsPricesAndAProductScreenClosesOnceItsProductIsGone() throws Exception {
        Store.User me = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        Store.Entry post = pricePost(me);
        Store.Entry shop = backend.store.entries.get(post.data.getInt("store_id"));
        // The store is given to the signed-in user so that its delete action is offered.
        shop.userId = me.id;
        Store.Entry productEntry = backend.store.entries.get(post.data.getInt("product_id"));
        java.util.List<String> gone = new java.util.ArrayList<String>();
        // Records the data of each notification the want store sends during the deletion.
        SharedSingletons.getWantStore().addObserver((o, data) -> gone.add(data.toString()));
        org.robolectric.android.controller.ActivityController<ProductActivity> product = Robolectric.buildActivity(
                ProductActivity.class, new Intent().putExtra("url", DetailEndpoints.url(productEntry))).setup();
        ProductActivity p = product.get();
        // Waits until the product screen has loaded its product id before the store is deleted.
        AppTestSupport.waitFor(() -> p.product_id == productEntry.id);

        StoreActivity s = open(StoreActivity.class, shop);
        s.findViewById(R.id.delete_ActionBar).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The confirmation counts the posts that name the store, here the one price post.
        assertEquals("Are you sure, you want to delete this store? 1 post that names it goes with it.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_confirmationDialog)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_confirmationDialog).performClick();
        AppTestSupport.waitFor(s::isFinishing);
        assertFalse(backend.store.entries.containsKey(post.id));
        // The delete sends two notifications to the want store, and the price post is gone along
        // with the store.
        assertEquals(2, gone.size());

        // Removes the product from the store directly; pausing and resuming the product screen
        // makes it reload, find nothing and finish.
        backend.store.entries.remove(productEntry.id);
        product.pause().resume();
        AppTestSupport.waitFor(p::isFinishing);
        assertTrue(p.isFinishing());
    }

    @Test
    public void anAffiliateStoreShowsItsOfferInPlaceOfItsContributors() throws Exception {
        Store.Entry shop = storeEntry();
        // is_affiliate 1 turns the store screen into an affiliate layout.
        shop.data.put("is_affiliate", 1);
        // A campaign price ending a day ahead appears as an offer, and its disc of 25 is shown as
        // "25% Off".
        Store.Entry offer = seed(backend, 4, poster, "product_id", productEntry().id, "store_id", shop.id, "price", "Rs. 45,000",
                "disc", "25", "is_campaign", 1, "ending_timestamp", System.currentTimeMillis() + 86400000L);

        StoreActivity a = open(StoreActivity.class, shop);
        // The affiliate layout renames the prices heading and hides the contributors block.
        assertEquals("Other Prices here", text(a, R.id.topPricesLabel_storeDetails));
        assertEquals(View.GONE, a.findViewById(R.id.topContributorsLayout_storeDetails).getVisibility());
        assertEquals("Pixel 8", text(a, R.id.offerName1_storeDetails));
        assertEquals("25% Off", text(a, R.id.offerDiscount1_storeDetails));

        a.findViewById(R.id.offer1_storeDetails).performClick();
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(DetailEndpoints.url(offer), post.getStringExtra("url"));
        a.findViewById(R.id.offersLayout_storeDetails).performClick();
        // The offers block opens a screen that receives the store's id as "store_id".
        assertEquals(shop.id, shadowOf(a).getNextStartedActivity().getIntExtra("store_id", 0));
    }
}
