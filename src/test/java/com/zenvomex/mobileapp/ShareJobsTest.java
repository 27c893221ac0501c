/*
 * Drives the share screens under Robolectric against the backend set up by ShareTestBase. Each
 * test fills a form, submits it, then checks the congrats dialog, the entries stored on the server
 * and the intents the dialog starts. Products and stores are seeded straight into the backend
 * store so the autocomplete lookups have known matches. Other tests cover merging into an entry
 * that already exists, a guest who signs in partway through a submit, and an image sent to the app
 * by another app. The validation tests change one field per step to fix the order in which the
 * forms check their fields.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import backend.DetailEndpoints;
import backend.Store;

import com.zenvomex.mobileapp.share.ShareImageActivity;
import com.zenvomex.mobileapp.share.SharePriceActivity;
import com.zenvomex.mobileapp.share.ShareProductActivity;
import com.zenvomex.mobileapp.share.ShareStoreActivity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a price, a store, a product and an image sent to the app. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest extends ShareTestBase {
    @Test
    public void sharePriceOfAKnownProductAtAKnownStoreWithAPhoto() throws Exception {
        // The product and store are seeded so each autocomplete lookup below has exactly one
        // match. The product's mrp of 120 sets up the discount check further down.
        Store.User user = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        Store.Entry product = entry(13, user, "product_name", "Basmati Rice 5kg", "mrp", "INR 120", "mrpuf", "120");
        Store.Entry shop = entry(14, user, "store_name", "Fresh Mart", "address", "12 MG Road", "lat", 12.975, "lng", 77.6);

        // The test enters through the feed's side menu and the share hub, so the navigation into
        // the share screen is tested as well as the form.
        FeedActivity feed = FeedJobsTest.openFeed();
        SideMenuFragment menu = (SideMenuFragment) feed.getSupportFragmentManager().findFragmentById(R.id.frame);
        menu.getView().findViewById(R.id.shareLayout_sideMenu).performClick();
        Intent hub = shadowOf(feed).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), hub.getComponent().getClassName());
        SharePriceActivity share = open(Robolectric.buildActivity(ShareActivity.class, hub).setup().get(),
                SharePriceActivity.class, R.id.sharePriceButton_shareOptions);
        // The form waits for its location before any typing. By then the price currency field
        // already holds INR.
        AppTestSupport.waitFor(() -> text(share, R.id.locationText).equals("Bangalore"));
        assertEquals("INR", text(share, R.id.currency2));

        AutoCompleteTextView productName = (AutoCompleteTextView) share.findViewById(R.id.productName);
        type(productName, "bas");
        // Suggestions arrive asynchronously, so the adapter is awaited before picking. A count of
        // exactly 1 shows that "bas" matched only the seeded product.
        AppTestSupport.waitFor(() -> productName.getAdapter() != null && productName.getAdapter().getCount() == 1);
        pick(productName, 0);
        assertEquals("Basmati Rice 5kg", productName.getText().toString());
        // Picking a product that already has an mrp keeps the mrp field hidden. The helper test
        // further down shows it appearing for a product with an empty mrp.
        assertEquals(View.GONE, share.findViewById(R.id.mrp).getVisibility());

        ((EditText) share.findViewById(R.id.price)).setText("99");
        AutoCompleteTextView storeName = (AutoCompleteTextView) share.findViewById(R.id.storeName);
        type(storeName, "fre");
        AppTestSupport.waitFor(() -> storeName.getAdapter() != null && storeName.getAdapter().getCount() == 1);
        pick(storeName, 0);
        // Picking a suggested store fills the address line from the stored entry.
        assertEquals("12 MG Road", text(share, R.id.addressLine));
        ((EditText) share.findViewById(R.id.comment)).setText("Cheaper than last week");

        takePhoto(share, R.id.imageText);
        assertEquals(View.VISIBLE, share.findViewById(R.id.image).getVisibility());

        share.findViewById(R.id.submitButton).performClick();
        // The congrats dialog appears once the submit round trip has finished, so it is the thing
        // to wait on.
        AppTestSupport.waitFor(() -> share.congratsDialog != null);
        Dialog congrats = share.congratsDialog;
        assertEquals("You have successfully shared the price and earned 10 credits",
                ((TextView) congrats.findViewById(R.id.congratsMsg)).getText().toString());
        // Both links stay hidden here because the product and the store already existed. In the
        // guest test, where the store is new, the view-store link is clicked.
        assertEquals(View.GONE, congrats.findViewById(R.id.viewProductLayout).getVisibility());
        assertEquals(View.GONE, congrats.findViewById(R.id.viewStoreLayout).getVisibility());

        // The newest entry read back with last(4) is the one this submit created. Its fields show
        // that the picked product and store ids reached the server.
        Store.Entry post = last(4);
        JSONObject d = post.data;
        assertEquals(product.id, d.getInt("product_id"));
        assertEquals(shop.id, d.getInt("store_id"));
        // The typed 99 is stored with the INR prefix shown in currency2.
        assertEquals("INR 99", d.getString("price"));
        // 120 and 99 differ by 21, which is 17.5% of 120. The stored entry and the detail screen
        // both show 18.
        assertEquals(18, d.getInt("disc"));
        assertEquals("Cheaper than last week", d.getString("comment"));
        // The latitude 12.975 is the seeded store's, so the post takes its position from the
        // picked store.
        assertEquals(12.975, d.getDouble("lat"), 1e-9);
        assertTrue(d.getString("image").startsWith(backend.url() + "/images/"));

        congrats.findViewById(R.id.viewPriceLayout).performClick();
        // Idling the main looper runs the work the click posted, so the started activity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DetailEndpoints.url(post), next.getStringExtra("url"));
        assertTrue(share.isFinishing());
        // The value 7 set here is the same number the image test sees as its request code, where
        // the hub receives this result.
        assertEquals(7, shadowOf(share).getResultCode());
        // The detail screen loads from the url in the intent, so its fields show that the stored
        // post renders as it was shared.
        PostActivity detail = detail(PostActivity.class, next);
        assertEquals("Basmati Rice 5kg", text(detail, R.id.productName_postDetails));
        assertEquals("INR 99", text(detail, R.id.price_postDetails));
        assertEquals("18% discount", text(detail, R.id.discount_postDetails));
        assertEquals("Fresh Mart", text(detail, R.id.storeName_postDetails));
    }

    @Test
    public void shareABetterPriceFromAProductScreen() throws Exception {
        Store.User asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        Store.Entry product = entry(13, asha, "product_id", 0, "product_name", "Basmati Rice 5kg", "mrp", "INR 120", "mrpuf", "120");
        entry(14, asha, "store_name", "Fresh Mart", "address", "12 MG Road", "lat", 12.975, "lng", 77.6);
        ProductActivity screen = detail(ProductActivity.class, new Intent().putExtra("url", DetailEndpoints.url(product)));
        screen.findViewById(R.id.shareBetterPrice_productDetails).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        SharePriceActivity share = Robolectric.buildActivity(SharePriceActivity.class, next).setup().get();
        EditText productName = (EditText) share.findViewById(R.id.productName);
        assertEquals("Basmati Rice 5kg", productName.getText().toString());
        // A null key listener means the product name cannot be edited when the screen is opened
        // from a product, so the price goes to that product.
        assertEquals(null, productName.getKeyListener());
        assertEquals(View.GONE, share.findViewById(R.id.mrp).getVisibility());
        ((EditText) share.findViewById(R.id.price)).setText("95");
        AutoCompleteTextView storeName = (AutoCompleteTextView) share.findViewById(R.id.storeName);
        type(storeName, "Fresh");
        AppTestSupport.waitFor(() -> storeName.getAdapter() != null && storeName.getAdapter().getCount() == 1);
        pick(storeName, 0);
        share.findViewById(R.id.submitButton).performClick();
        AppTestSupport.waitFor(() -> share.congratsDialog != null);
        assertEquals(product.id, last(4).data.getInt("product_id"));

        ProductActivity again = detail(ProductActivity.class, new Intent().putExtra("url", DetailEndpoints.url(product)));
        // Reopening the product shows 95 as its best price, so the new, lower price reached the
        // product's details.
        assertEquals("INR 95", text(again, R.id.bestPrice_productDetails));
    }

    @Test
    public void shareNewStoreWithAGalleryPhoto() throws Exception {
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        // Store shares open from the hub's store button.
        ShareStoreActivity share = open(ShareStoreActivity.class, R.id.shareStoreButton_shareOptions);
        AppTestSupport.waitFor(() -> text(share, R.id.locationText).equals("Bangalore"));
        type((EditText) share.findViewById(R.id.storeName), "Green Grocer");
        ((EditText) share.findViewById(R.id.address)).setText("45 Church Street");
        ((EditText) share.findViewById(R.id.tags)).setText("Vegetables, fruit");
        ((EditText) share.findViewById(R.id.comment)).setText("Fresh every morning");
        // A real file is written and offered through the media fixture, so the uploaded image can
        // be compared byte for byte.
        File picture = MediaProviderFixture.writePicture(new File(share.getCacheDir(), "shop.jpg"));
        pickFromGallery(share, R.id.imageText, picture);

        share.findViewById(R.id.submitButton).performClick();
        // waitGeocoded is used here. The stored latitude 12.9716 was never typed, so it comes from
        // the newly entered address rather than from a picked store.
        waitGeocoded(() -> share.congratsDialog != null);
        assertEquals("You have succesfully shared the post and earned 30 credits",
                ((TextView) share.congratsDialog.findViewById(R.id.congratsMsg)).getText().toString());
        Store.Entry shop = last(14);
        assertEquals("Green Grocer", shop.data.getString("store_name"));
        assertEquals("45 Church Street", shop.data.getString("address"));
        // The tags field is stored as speciality and the comment as description, so renaming
        // either mapping breaks these checks.
        assertEquals("Vegetables, fruit", shop.data.getString("speciality"));
        assertEquals("Fresh every morning", shop.data.getString("description"));
        assertEquals(12.9716, shop.data.getDouble("lat"), 1e-9);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), image(shop));

        share.congratsDialog.findViewById(R.id.viewPostLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DetailEndpoints.url(shop), next.getStringExtra("url"));
        // Opening the new store also finishes the share screen.
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareNewProductWithMrpAndACameraFile() throws Exception {
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        ShareProductActivity share = open(ShareProductActivity.class, R.id.shareProductButton_shareOptions);
        // The product form waits for its currency field rather than for a location.
        AppTestSupport.waitFor(() -> text(share, R.id.currency).equals("INR"));
        ((EditText) share.findViewById(R.id.productName)).setText("Organic Honey 500g");
        ((EditText) share.findViewById(R.id.comment)).setText("Pure and thick");
        ((EditText) share.findViewById(R.id.mrp)).setText("350");
        // takePhotoFile returns the captured bytes so they can be compared with the uploaded
        // image.
        byte[] photo = takePhotoFile(share, R.id.imageText);

        share.findViewById(R.id.submitButton).performClick();
        AppTestSupport.waitFor(() -> share.congratsDialog != null);
        assertEquals("You have succesfully shared the post and earned 30 credits",
                ((TextView) share.congratsDialog.findViewById(R.id.congratsMsg)).getText().toString());
        Store.Entry product = last(13);
        assertEquals("Organic Honey 500g", product.data.getString("product_name"));
        assertEquals("Pure and thick", product.data.getString("comment"));
        // The typed 350 is stored with the INR prefix from the currency field.
        assertEquals("INR 350", product.data.getString("mrp"));
        assertArrayEquals(photo, image(product));

        // The social share link opens a chooser that wraps a send intent. Its text is
        // SplashActivity.baseUrl followed by the post's path.
        share.congratsDialog.findViewById(R.id.socialShareLayout).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SplashActivity.baseUrl + DetailEndpoints.url(product), send.getStringExtra(Intent.EXTRA_TEXT));
        // The dialog stays in use after the chooser is started, so its view-post link can still be
        // clicked.
        share.congratsDialog.findViewById(R.id.viewPostLayout).performClick();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DetailEndpoints.url(product), next.getStringExtra("url"));
    }

    @Test
    public void sharingAKnownProductAddsToIt() throws Exception {
        // Ravi owns the existing product. Signing in as Asha afterwards makes her the sharer, so
        // her data is merged into another user's entry.
        Store.User other = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw");
        Store.Entry honey = entry(13, other, "product_name", "Organic Honey 500g", "comment", "Nice", "mrp", "", "mrpuf", "");
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        ShareProductActivity share = open(ShareProductActivity.class, R.id.shareProductButton_shareOptions);
        ((EditText) share.findViewById(R.id.productName)).setText("organic honey 500g ");
        ((EditText) share.findViewById(R.id.comment)).setText("Sold out in most shops");
        ((EditText) share.findViewById(R.id.mrp)).setText("340");
        ((EditText) share.findViewById(R.id.currency)).setText("INR");

        share.findViewById(R.id.submitButton).performClick();
        AppTestSupport.waitFor(() -> share.congratsDialog != null);
        // The name typed with different case and a trailing space still matches the existing
        // product. The message repeats it in lower case, without the space.
        assertEquals("The product organic honey 500g is already shared. Your information is added to it.",
                ((TextView) share.congratsDialog.findViewById(R.id.congratsMsg)).getText().toString());
        // There is still one product entry. The existing one changed in place: its empty mrp
        // became INR 340 and the comment was attached to it.
        assertEquals(1, count(13));
        assertEquals("INR 340", honey.data.getString("mrp"));
        assertEquals("Sold out in most shops", honey.comments.get(0).text);
        share.congratsDialog.findViewById(R.id.viewPostLayout).performClick();
        assertEquals(DetailEndpoints.url(honey), shadowOf(share).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void guestSharingAPriceSignsInAndTheFormIsSentOnce() throws Exception {
        // The user exists only on the server and the app holds no saved login, so the share screen
        // runs as a guest.
        Store.User asha = backend.store.newUser();
        asha.email = "asha@example.com";
        asha.password = "pw1";
        Intent shareIntent = intentFrom(R.id.sharePriceButton_shareOptions);
        org.robolectric.android.controller.ActivityController<SharePriceActivity> controller =
                Robolectric.buildActivity(SharePriceActivity.class, shareIntent).setup();
        SharePriceActivity share = controller.get();
        AppTestSupport.waitFor(() -> text(share, R.id.locationText).equals("Bangalore"));
        ((EditText) share.findViewById(R.id.productName)).setText("Filter Coffee 250g");
        ((EditText) share.findViewById(R.id.price)).setText("180");
        ((EditText) share.findViewById(R.id.storeName)).setText("Coffee Corner");
        ((EditText) share.findViewById(R.id.addressLine)).setText("3 Brigade Road");

        share.findViewById(R.id.submitButton).performClick();
        // A guest's submit shows a login dialog instead of sending the form.
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        assertTrue(loginDialog.isShowing());
        loginDialog.findViewById(R.id.login).performClick();
        Intent loginIntent = shadowOf(share).getNextStartedActivity();
        // The login intent carries finish=true. The share controller is paused and stopped so the
        // form sits in the background while login runs.
        assertTrue(loginIntent.getBooleanExtra("finish", false));
        controller.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((TextView) login.findViewById(R.id.email_login)).setText("asha@example.com");
        ((TextView) login.findViewById(R.id.password_login)).setText("pw1");
        login.findViewById(R.id.loginButton_login).performClick();
        AppTestSupport.waitFor(login::isFinishing);
        // After login finishes, restarting and resuming the share screen lets the submit complete,
        // which the congrats dialog confirms.
        controller.restart().resume();
        waitGeocoded(() -> share.congratsDialog != null);

        // The message names product, store and price because all three were new.
        assertEquals("You have successfully shared a product, store and a price and earned 30 credits",
                ((TextView) share.congratsDialog.findViewById(R.id.congratsMsg)).getText().toString());
        Store.Entry post = last(4);
        assertEquals(asha.id, post.userId);
        Store.Entry shop = backend.store.entries.get(post.data.getInt("store_id"));
        assertEquals("3 Brigade Road", shop.data.getString("address"));
        // The new store takes its city from the form's location rather than from a typed field.
        assertEquals("Bangalore", shop.data.getString("city"));
        share.congratsDialog.findViewById(R.id.viewStoreLayout).performClick();
        assertEquals(DetailEndpoints.url(shop), shadowOf(share).getNextStartedActivity().getStringExtra("url"));
        // Another pause and resume must not send the form again, so the count read by count(4)
        // stays 1.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(4));
    }

    @Test
    public void imageSentToTheAppIsSharedAsAPrice() throws Exception {
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        // Asha is the only user in the store, so the first value is her record.
        Store.User asha = backend.store.users.values().iterator().next();
        Store.Entry shop = entry(14, asha, "store_name", "Fresh Mart", "address", "12 MG Road", "lat", 12.975, "lng", 77.6);
        File picture = MediaProviderFixture.writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "sent.jpg"));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, MediaProviderFixture.uriOf(picture.getAbsolutePath()));
        // Resolving the implicit send intent checks that image sends are routed to
        // ShareImageActivity. The class is then set explicitly so Robolectric can build the
        // screen.
        assertEquals(ShareImageActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo.name);
        send.setClassName(RuntimeEnvironment.getApplication(), ShareImageActivity.class.getName());
        ShareImageActivity hub = Robolectric.buildActivity(ShareImageActivity.class, send).setup().get();
        AppTestSupport.waitFor(() -> hub.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.image).getVisibility());

        hub.findViewById(R.id.sharePriceLayout).performClick();
        // The hub starts the price screen for a result, using request code 7, and later receives
        // that result back.
        org.robolectric.shadows.ShadowActivity.IntentForResult forPrice = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(7, forPrice.requestCode);
        String copy = forPrice.intent.getStringExtra("file_path");
        // file_path names a file other than the sent picture, so the hub hands the price screen a
        // copy.
        assertTrue(new File(copy).isFile() && !copy.equals(picture.getAbsolutePath()));
        SharePriceActivity share = Robolectric.buildActivity(SharePriceActivity.class, forPrice.intent).setup().get();
        assertEquals(View.VISIBLE, share.findViewById(R.id.image).getVisibility());
        ((EditText) share.findViewById(R.id.productName)).setText("Mango Pickle");
        ((EditText) share.findViewById(R.id.price)).setText("75");
        AutoCompleteTextView storeName = (AutoCompleteTextView) share.findViewById(R.id.storeName);
        type(storeName, "Fresh");
        AppTestSupport.waitFor(() -> storeName.getAdapter() != null && storeName.getAdapter().getCount() == 1);
        pick(storeName, 0);
        share.findViewById(R.id.submitButton).performClick();
        AppTestSupport.waitFor(() -> share.congratsDialog != null);
        // The upload matches the copy's bytes, not just the original picture's path.
        assertArrayEquals(Files.readAllBytes(new File(copy).toPath()), image(last(4)));
        assertEquals(shop.id, last(4).data.getInt("store_id"));

        // Dismissing the dialog and idling lets the price screen set its result. Passing that
        // result to the hub makes it open the feed and finish.
        share.congratsDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(hub).receiveResult(forPrice.intent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        assertEquals(FeedActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void priceFormChecksItsFieldsInOrder() throws Exception {
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        SharePriceActivity share = open(SharePriceActivity.class, R.id.sharePriceButton_shareOptions);
        AppTestSupport.waitFor(() -> text(share, R.id.locationText).equals("Bangalore"));
        ((EditText) share.findViewById(R.id.comment)).setText(repeat('c', 251));
        expectToast(share, "Comment must not be more than 250 characters");
        ((EditText) share.findViewById(R.id.comment)).setText("ok");
        expectToast(share, "Add the product name");
        ((EditText) share.findViewById(R.id.productName)).setText(repeat('p', 101));
        expectToast(share, "Product name must not be more than 100 characters");
        ((EditText) share.findViewById(R.id.productName)).setText("Ghee 1l");
        ((EditText) share.findViewById(R.id.mrp)).setText("0");
        expectToast(share, "MRP must be greater than 0");
        ((EditText) share.findViewById(R.id.mrp)).setText("1234567890.99");
        expectToast(share, "MRP should not be more than 12 digits");
        ((EditText) share.findViewById(R.id.mrp)).setText("600");
        ((EditText) share.findViewById(R.id.currency1)).setText("RUPEES");
        expectToast(share, "Enter a valid currency code for mrp");
        ((EditText) share.findViewById(R.id.currency1)).setText("inr");
        expectToast(share, "Enter the price of the product");
        ((EditText) share.findViewById(R.id.price)).setText("0.00");
        expectToast(share, "Price must be greater than 0");
        ((EditText) share.findViewById(R.id.price)).setText(".");
        expectToast(share, "Enter a valid price");
        ((EditText) share.findViewById(R.id.price)).setText("1234567890.99");
        expectToast(share, "Price should not be more than 12 digits");
        ((EditText) share.findViewById(R.id.price)).setText("560");
        ((EditText) share.findViewById(R.id.currency2)).setText("XY");
        expectToast(share, "Enter a valid currency code for price");
        ((EditText) share.findViewById(R.id.currency2)).setText("INR");
        expectToast(share, "Enter the address");
        ((EditText) share.findViewById(R.id.addressLine)).setText(repeat('a', 151));
        expectToast(share, "Address must not be more than 150 characters");
        // None of these attempts stored anything on the server.
        assertEquals(0, count(4));
    }

    @Test
    public void storeAndProductFormsCheckTheirFieldsInOrder() throws Exception {
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        ShareStoreActivity store = open(ShareStoreActivity.class, R.id.shareStoreButton_shareOptions);
        ((EditText) store.findViewById(R.id.comment)).setText(repeat('c', 251));
        // For stores the order is comment length, name, address, then tags. An empty comment is
        // accepted, and tags are the last required field.
        expectToast(store, "Comment must not be more than 250 characters");
        ((EditText) store.findViewById(R.id.comment)).setText("");
        expectToast(store, "Add the store name");
        ((EditText) store.findViewById(R.id.storeName)).setText(repeat('s', 101));
        expectToast(store, "Store name must not be more than 100 characters");
        ((EditText) store.findViewById(R.id.storeName)).setText("Book Nook");
        expectToast(store, "Add the store address");
        ((EditText) store.findViewById(R.id.address)).setText(repeat('a', 151));
        expectToast(store, "Store address must not be more than 150 characters");
        ((EditText) store.findViewById(R.id.address)).setText("8 Park Street");
        expectToast(store, "Add what products/brands are sold in this store");

        ShareProductActivity product = open(ShareProductActivity.class, R.id.shareProductButton_shareOptions);
        // For products an empty comment is refused, and that is the first check.
        expectToast(product, "Add a comment");
        ((EditText) product.findViewById(R.id.comment)).setText(repeat('c', 251));
        expectToast(product, "Comment must not be more than 250 characters");
        ((EditText) product.findViewById(R.id.comment)).setText("Good");
        expectToast(product, "Add the product name");
        ((EditText) product.findViewById(R.id.productName)).setText(repeat('p', 101));
        expectToast(product, "Product name must not be more than 100 characters");
        ((EditText) product.findViewById(R.id.productName)).setText("Tea");
        ((EditText) product.findViewById(R.id.mrp)).setText("0");
        expectToast(product, "MRP must be greater than 0");
        ((EditText) product.findViewById(R.id.mrp)).setText(".");
        expectToast(product, "Enter a valid MRP");
        ((EditText) product.findViewById(R.id.mrp)).setText("1234567890.99");
        expectToast(product, "MRP should not be more than 12 digits");
        ((EditText) product.findViewById(R.id.mrp)).setText("90");
        ((EditText) product.findViewById(R.id.currency)).setText("ZZZ");
        expectToast(product, "Enter a valid currency code");
        // No entry was stored, not even the store form's partial input.
        assertEquals(0, backend.store.entries.size());
    }

    @Test
    public void typingHelpersSuggestStoredStoresAndAskForAMissingMrp() throws Exception {
        Store.User asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        entry(13, asha, "product_name", "Sona Masoori Rice", "mrp", "", "mrpuf", "");
        entry(14, asha, "store_name", "Fresh Mart Indiranagar", "address", "100 Feet Road", "lat", 12.97, "lng", 77.64);
        // Both stores start with Fresh Mart but lie in different cities, so the order of
        // suggestions shows which location is in use.
        entry(14, asha, "store_name", "Fresh Mart Mumbai", "address", "Linking Road", "lat", 19.07, "lng", 72.83);
        SharePriceActivity share = open(SharePriceActivity.class, R.id.sharePriceButton_shareOptions);
        AppTestSupport.waitFor(() -> text(share, R.id.locationText).equals("Bangalore"));

        AutoCompleteTextView productName = (AutoCompleteTextView) share.findViewById(R.id.productName);
        productName.requestFocus();
        productName.setText("Sona Masoori Rice");
        // Moving focus from the product name to the price field triggers the mrp lookup for the
        // typed name.
        share.findViewById(R.id.price).requestFocus();
        // Exactly one toast shows that the missing-mrp notice fired once.
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("This product has no mrp. Please add it if you know", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, share.findViewById(R.id.mrp).getVisibility());

        AutoCompleteTextView storeName = (AutoCompleteTextView) share.findViewById(R.id.storeName);
        type(storeName, "fresh");
        AppTestSupport.waitFor(() -> storeName.getAdapter() != null && storeName.getAdapter().getCount() == 2);
        // With the location at Bangalore, the Indiranagar store is listed first.
        assertEquals("Fresh Mart Indiranagar", storeName.getAdapter().getItem(0).toString());
        pick(storeName, 0);
        assertEquals("100 Feet Road", text(share, R.id.addressLine));
        type(storeName, "x");
        // Typing after a pick appends to the picked name, so it stays editable.
        assertEquals("Fresh Mart Indiranagarx", storeName.getText().toString());

        share.findViewById(R.id.locationText).performClick();
        Dialog where = ShadowDialog.getLatestDialog();
        assertEquals("India", ((TextView) where.findViewById(R.id.country_dialog)).getText().toString());
        where.findViewById(R.id.done_dialog).performClick();
        // The location dialog starts with the country filled in and refuses an empty city.
        assertEquals("Enter a city name", ShadowToast.getTextOfLatestToast());
        ((TextView) where.findViewById(R.id.city_dialog)).setText("Mumbai");
        where.findViewById(R.id.done_dialog).performClick();
        AppTestSupport.waitFor(() -> text(share, R.id.locationText).equals("Mumbai"));
        // The Mumbai choice is saved as share_lat, 19.076, within 1e-4.
        assertEquals(19.076f, RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0)
                .getFloat("share_lat", 0), 1e-4);
        // The field is cleared so the same "fresh" query runs again under the new location.
        storeName.setText("");
        type(storeName, "fresh");
        AppTestSupport.waitFor(() -> storeName.getAdapter() != null && storeName.getAdapter().getCount() == 2
                && storeName.getAdapter().getItem(0).toString().equals("Fresh Mart Mumbai"));

        ShareStoreActivity store = open(ShareStoreActivity.class, R.id.shareStoreButton_shareOptions);
        AutoCompleteTextView storeField = (AutoCompleteTextView) store.findViewById(R.id.storeName);
        // The store form opens with the Mumbai location now in effect. "mart mum" matches one
        // entry whatever its case, and picking it fills the address.
        type(storeField, "mart mum");
        AppTestSupport.waitFor(() -> storeField.getAdapter() != null && storeField.getAdapter().getCount() == 1);
        pick(storeField, 0);
        assertEquals("Linking Road", text(store, R.id.address));
    }

    @Test
    public void storeSharedAgainNearbyIsAddedToTheOldOne() throws Exception {
        Store.User ravi = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw");
        // The old entry sits at 12.9716, the same latitude the new-store test stored for 45 Church
        // Street.
        Store.Entry old = entry(14, ravi, "store_name", "Green Grocer", "address", "45 Church Street", "lat", 12.9716,
                "lng", 77.5946, "speciality", "Vegetables", "description", "");
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        ShareStoreActivity share = open(ShareStoreActivity.class, R.id.shareStoreButton_shareOptions);
        AppTestSupport.waitFor(() -> text(share, R.id.locationText).equals("Bangalore"));
        ((EditText) share.findViewById(R.id.storeName)).setText("green grocer");
        ((EditText) share.findViewById(R.id.address)).setText("45 Church St");
        ((EditText) share.findViewById(R.id.tags)).setText("Organic fruit");
        share.findViewById(R.id.submitButton).performClick();
        waitGeocoded(() -> share.congratsDialog != null);

        assertEquals("The store green grocer is already shared. Your information is added to it.",
                ((TextView) share.congratsDialog.findViewById(R.id.congratsMsg)).getText().toString());
        assertEquals(1, count(14));
        // The new tags are appended after a comma to the old speciality instead of replacing it.
        assertEquals("Vegetables, Organic fruit", old.data.getString("speciality"));
        share.congratsDialog.findViewById(R.id.viewPostLayout).performClick();
        assertEquals(DetailEndpoints.url(old), shadowOf(share).getNextStartedActivity().getStringExtra("url"));
    }
}
