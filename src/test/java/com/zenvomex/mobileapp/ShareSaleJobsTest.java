/*
 * Drives the sale-sharing screen end to end under Robolectric, against the test backend and fixed
 * Bangalore location that ShareTestBase sets up. Each test builds the screen from the intent that
 * the feed's plus menu or ShareActivity started. It fills the fields, dates and photo, submits,
 * and then reads the backend store: type-21 entries for posted sales, and the incompleteSales map
 * for drafts. It also checks the next screen that was started. The "IncompletePost" preferences
 * carry the don't-show-again choice between submits, which is why the draft tests set or read it.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.DetailEndpoints;
import backend.Store;

import com.zenvomex.mobileapp.share.ShareSaleActivity;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a sale, with its dates, and saving, reloading and completing an incomplete one. */
@RunWith(RobolectricTestRunner.class)
public class ShareSaleJobsTest extends ShareTestBase {
    @Test
    public void shareSaleAtAStoreWithDatesAndAPhoto() throws Exception {
        // The share is made as a signed-in user, and the store entry created next is owned by that
        // user.
        Store.User asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        // A type-14 store entry that the location field's suggestions can find by typing "fre".
        // Its detail URL and latitude are what the posted sale is later expected to carry.
        Store.Entry shop = entry(14, asha, "store_name", "Fresh Mart", "address", "12 MG Road", "lat", 12.975, "lng", 77.6);
        FeedActivity feed = FeedJobsTest.openFeed();
        // The plus image must open the plus menu before its share-sale entry can be tapped.
        feed.plusImage.performClick();
        assertEquals(View.VISIBLE, feed.plusMenu.getVisibility());
        feed.plusMenu.findViewById(R.id.shareSaleText).performClick();
        // Robolectric only records the feed's start request, so the share screen is built by hand
        // from that intent.
        Intent next = shadowOf(feed).getNextStartedActivity();
        ShareSaleActivity share = Robolectric.buildActivity(ShareSaleActivity.class, next).setup().get();
        // A visible scroll view means the form itself is showing.
        assertEquals(View.VISIBLE, share.findViewById(R.id.scrollView).getVisibility());

        AutoCompleteTextView location = (AutoCompleteTextView) share.findViewById(R.id.location);
        // Typing one character at a time fires the field's watcher as a keyboard would.
        // Suggestions arrive asynchronously, hence the wait for exactly one row.
        type(location, "fre");
        AppTestSupport.waitFor(() -> location.getAdapter() != null && location.getAdapter().getCount() == 1);
        pick(location, 0);
        // The picked store row fills the field as name and address joined by ", ".
        assertEquals("Fresh Mart, 12 MG Road", location.getText().toString());
        ((EditText) share.findViewById(R.id.tags)).setText("Shoes, bags");
        ((EditText) share.findViewById(R.id.minDisc)).setText("40");
        ((EditText) share.findViewById(R.id.maxDisc)).setText("10");
        ((EditText) share.findViewById(R.id.comment)).setText("Season end");
        // The end date is ten days ahead so that From (today) falls before To and the date check
        // passes.
        Calendar tenDays = Calendar.getInstance();
        tenDays.add(Calendar.DAY_OF_MONTH, 10);
        // pickDate returns the field text, which must match the string the backend stores as
        // start_date.
        String from = pickDate(share, R.id.date1, Calendar.getInstance());
        String to = pickDate(share, R.id.date2, tenDays);
        takePhoto(share, R.id.imageText);

        // Minimum 40 and maximum 10 were entered the wrong way round. After submit the screen
        // shows 10 as the minimum and the backend gets min 10, max 40, so the two are swapped
        // rather than rejected.
        share.findViewById(R.id.submitButton).performClick();
        AppTestSupport.waitFor(() -> share.congratsDialog != null);
        assertEquals("10", text(share, R.id.minDisc));
        assertEquals(ShareSaleActivity.SALE_CONGRATS_MSG,
                ((TextView) share.congratsDialog.findViewById(R.id.congratsMsg)).getText().toString());
        // The newest type-21 entry is the sale this submit created.
        Store.Entry sale = last(21);
        JSONObject d = sale.data;
        // The tags field is sent under the key "brands".
        assertEquals("Shoes, bags", d.getString("brands"));
        assertEquals(10, d.getInt("min_disc"));
        assertEquals(40, d.getInt("max_disc"));
        assertEquals(from, d.getString("start_date"));
        assertEquals(to, d.getString("end_date"));
        assertEquals("Season end", d.getString("user_comment"));
        // With a store picked from the suggestions, the sale records location_type 1, the store's
        // detail URL and the store's coordinates.
        assertEquals(1, d.getInt("location_type"));
        assertEquals(DetailEndpoints.url(shop), d.getString("location_url"));
        assertEquals(12.975, d.getDouble("lat"), 1e-9);
        // The photo was uploaded and its URL points at the backend's /images/ path.
        assertTrue(d.getString("image").startsWith(backend.url() + "/images/"));

        share.congratsDialog.findViewById(R.id.viewPostLayout).performClick();
        // Idling the main looper runs whatever the "view post" click posted before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(share).getNextStartedActivity();
        assertEquals(SaleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(DetailEndpoints.url(sale), detail.getStringExtra("url"));
        // Opening the sale detail also finishes the share screen.
        assertTrue(share.isFinishing());
        // detail() waits until the progress bar is gone, so the sale's fields have loaded.
        SaleActivity screen = detail(SaleActivity.class, detail);
        // The title is "Sale at " plus the store name, and the address line puts the store name
        // and address on separate lines.
        assertEquals("Sale at Fresh Mart", text(screen, R.id.completeSaleName_saleDetails));
        assertEquals("Fresh Mart\n12 MG Road", text(screen, R.id.addressline1_saleDetails));
        assertEquals("Shoes, bags", text(screen, R.id.tags_saleDetails));
    }

    @Test
    public void incompleteSaleIsSavedReloadedAndCompleted() throws Exception {
        Store.User asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        // Only tags and a photo are given, with no location, so submitting raises the
        // incomplete-post warning instead of posting.
        ShareSaleActivity share = open(ShareSaleActivity.class, R.id.shareSaleButton_shareOptions);
        ((EditText) share.findViewById(R.id.tags)).setText("Kurtas");
        takePhoto(share, R.id.imageText);
        share.findViewById(R.id.submitButton).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        ((CheckBox) warning.findViewById(R.id.checkBox_incompletePostDialog)).setChecked(true);
        // Proceeding with "don't show again" ticked saves the draft and closes the screen.
        warning.findViewById(R.id.proceed_incompletePostDialog).performClick();
        AppTestSupport.waitFor(share::isFinishing);

        // A draft is not a posted sale: no type-21 entry exists, only one entry in
        // incompleteSales.
        assertEquals(0, count(21));
        Store.Entry draft = backend.store.incompleteSales.values().iterator().next();
        assertEquals("Kurtas", draft.data.getString("tags"));
        // The draft's image URL is kept to check that completing the sale reuses the same upload.
        String image = draft.data.getString("image");
        // The ticked box is remembered as dont_show_dialog in the "IncompletePost" preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("IncompletePost", 0)
                .getBoolean("dont_show_dialog", false));
        // After saving, the screen opens the incomplete-activities list for this user's id.
        Intent listIntent = shadowOf(share).getNextStartedActivity();
        assertEquals(IncompleteActivitiesActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals(asha.id, listIntent.getIntExtra("user_id", 0));

        IncompleteActivitiesActivity list = Robolectric.buildActivity(IncompleteActivitiesActivity.class, listIntent).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.priceSearchListView);
        // The list loads asynchronously; the single row is the draft just saved.
        AppTestSupport.waitFor(() -> list.activitiesAdapter.getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent reopen = shadowOf(list).getNextStartedActivity();
        // Tapping the row reopens the share screen with the draft's id as "sale_id".
        assertEquals(draft.id, reopen.getIntExtra("sale_id", 0));

        ShareSaleActivity again = Robolectric.buildActivity(ShareSaleActivity.class, reopen).setup().get();
        // The reopened form shows its scroll view only after the draft has loaded into it.
        AppTestSupport.waitFor(() -> again.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals("Kurtas", text(again, R.id.tags));
        AutoCompleteTextView location = (AutoCompleteTextView) again.findViewById(R.id.location);
        // "Mum" matches a place suggestion, "Mumbai, India", rather than a store. Its latitude,
        // 19.076, becomes the sale's.
        type(location, "Mum");
        AppTestSupport.waitFor(() -> location.getAdapter() != null && location.getAdapter().getCount() == 1);
        pick(location, 0);
        assertEquals("Mumbai, India", location.getText().toString());
        again.findViewById(R.id.submitButton).performClick();
        AppTestSupport.waitFor(() -> again.congratsDialog != null);

        // Completing the draft removes it from incompleteSales and stores the sale under the same
        // id. The tags become the sale's "name" and the earlier image is kept.
        assertTrue(backend.store.incompleteSales.isEmpty());
        Store.Entry sale = backend.store.entries.get(draft.id);
        assertEquals("Kurtas", sale.data.getString("name"));
        assertEquals("Mumbai, India", sale.data.getString("address"));
        assertEquals(19.076, sale.data.getDouble("lat"), 1e-9);
        assertEquals(image, sale.data.getString("image"));
    }

    @Test
    public void saleFormChecksWhatIsFilledAndTheDates() throws Exception {
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        ShareSaleActivity share = open(ShareSaleActivity.class, R.id.shareSaleButton_shareOptions);
        // An empty form is refused with the "marked *" toast.
        expectToast(share, "Add an image or any field which is marked *");
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -3);
        // A To date three days in the past is refused with a toast, and the field stays empty.
        pickDate(share, R.id.date2, past);
        assertEquals("To date cannot be past current day", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(share, R.id.date2));
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 5);
        // From five days ahead and To today fail the order check. Tags and location are filled
        // first so the earlier mandatory-field check passes.
        pickDate(share, R.id.date1, later);
        pickDate(share, R.id.date2, Calendar.getInstance());
        ((EditText) share.findViewById(R.id.tags)).setText("Sarees");
        ((EditText) share.findViewById(R.id.location)).setText("Bangalore, India");
        expectToast(share, "From date cannot be after To date");
        // Neither refused submit stored a sale or a draft.
        assertEquals(0, count(21));
        assertTrue(backend.store.incompleteSales.isEmpty());
    }

    @Test
    public void incompleteSalesBeyondTheLimitOfferTheList() throws Exception {
        Store.User asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        // Presetting dont_show_dialog skips the incomplete-post warning, so each tags-only submit
        // saves a draft straight away.
        RuntimeEnvironment.getApplication().getSharedPreferences("IncompletePost", 0).edit()
                .putBoolean("dont_show_dialog", true).commit();
        // Six submits: the first five drafts are saved and close the screen, and the sixth hits
        // the limit.
        for (int i = 0; i < 6; i++) {
            ShareSaleActivity share = open(ShareSaleActivity.class, R.id.shareSaleButton_shareOptions);
            ((EditText) share.findViewById(R.id.tags)).setText("Sale " + i);
            share.findViewById(R.id.submitButton).performClick();
            // The wait accepts either outcome, since only the last submit shows the limit dialog
            // instead of finishing.
            AppTestSupport.waitFor(() -> share.isFinishing() || share.incompletePostLimitDialog != null);
            assertEquals(i < 5, share.isFinishing());
            if (i == 5) {
                // The limit dialog's link closes the dialog and opens this user's
                // incomplete-activities list.
                share.incompletePostLimitDialog.findViewById(R.id.viewIncompleteActivitiesLayout).performClick();
                assertFalse(share.incompletePostLimitDialog.isShowing());
                Intent list = shadowOf(share).getNextStartedActivity();
                assertEquals(IncompleteActivitiesActivity.class.getName(), list.getComponent().getClassName());
                assertEquals(asha.id, list.getIntExtra("user_id", 0));
            }
        }
        // Only five drafts exist, so the sixth was not saved.
        assertEquals(5, backend.store.incompleteSales.size());
    }

    /** Taps a date field and sets a day in the DatePickerFragment's dialog; gives the field's text. */
    private String pickDate(ShareSaleActivity share, int field, Calendar day) {
        // The tap shows DatePickerFragment's dialog. Idling runs the fragment transaction so the
        // dialog exists before it is fetched.
        share.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as DatePickerDialog expects, so the values pass through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The positive button runs the date listener; idling lets it update or clear the field
        // before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return text(share, field);
    }
}
