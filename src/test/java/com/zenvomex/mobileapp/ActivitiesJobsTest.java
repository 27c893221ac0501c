/*
 * Robolectric tests that run the app against a Backend started fresh for each test, signed in as
 * one user with a fixed device location. They drive the activities and incomplete-posts screens
 * through real clicks and dialogs. Posts are put straight into the backend's store. Helpers open
 * the screens and wait until an adapter reaches an expected count before inspecting laid-out rows.
 * tearDown stops the backend, so each test starts from its own store.
 */
package com.zenvomex.mobileapp;

import static com.zenvomex.mobileapp.ProfileJobsTest.next;
import static com.zenvomex.mobileapp.ProfileJobsTest.profile;
import static com.zenvomex.mobileapp.ProfileJobsTest.sideMenu;
import static com.zenvomex.mobileapp.ProfileJobsTest.text;
import static com.zenvomex.mobileapp.ProfileJobsTest.user;
import static com.zenvomex.mobileapp.SocialListJobsTest.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.zenvomex.mobileapp.ask.AskActivity;
import com.zenvomex.mobileapp.share.ShareSaleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** One's activities (paged, opened, deleted) and incomplete posts (resumed, deleted, their owners). */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJobsTest {
    private Backend backend;
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        LocationService.curLat = 12.9716;
        LocationService.curLng = 77.5946;
        me = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Adds an entry straight to the store. The type picks the kind of post: the row texts below
     * show 4 as a reported price, 13 as a share, 14 as a store and 22 as an ask.
     */
    private Store.Entry post(int type, Store.User by, String key, String value) throws Exception {
        Store.Entry e = backend.store.newEntry(type, by.id);
        e.data.put(key, value);
        return e;
    }

    /** An incomplete sale as ShareEndpoints keeps it. */
    private Store.Entry draft(Store.User by, String tags, String location, String comment) throws Exception {
        // This entry is built by hand and put in incompleteSales instead of going through
        // newEntry, so it is listed as a draft and not as a regular activity.
        Store.Entry d = new Store.Entry();
        d.id = backend.store.nextId();
        d.type = 21;
        d.userId = by.id;
        d.data.put("tags", tags).put("name", tags).put("location", location).put("user_comment", comment).put("image", "");
        backend.store.incompleteSales.put(d.id, d);
        return d;
    }

    /**
     * Child indexes are visible positions, so the list must first be laid out with laidOut.
     */
    private static String row(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Opens the activities screen from profile(0), which these tests use for the signed-in user's
     * own profile, and waits until the adapter holds count rows. With count 0 the wait can end
     * before the first load is handled, so callers wait for loading to finish themselves.
     */
    private UserActivitiesActivity activities(int count) throws Exception {
        UserProfileActivity p = profile(0);
        p.findViewById(R.id.postsLayout_profile).performClick();
        UserActivitiesActivity a = next(p, UserActivitiesActivity.class);
        AppTestSupport.waitFor(() -> a.activitiesAdapter.getCount() == count);
        return a;
    }

    @Test
    public void myActivitiesFromTheSideMenuArePagedByTen() throws Exception {
        // Twelve price posts are two more than a page of ten, so a second page has to load and
        // then end the list.
        for (int i = 1; i <= 12; i++) {
            post(4, me, "product_name", "Rice " + i);
        }
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, new Intent()).setup().get();
        AppTestSupport.waitFor(() -> true);
        sideMenu(feed, R.id.myActivitiesLayout_sideMenu).performClick();
        UserActivitiesActivity a = next(feed, UserActivitiesActivity.class);
        AppTestSupport.waitFor(() -> a.activitiesAdapter.getCount() == 10);
        assertEquals("Activities", a.getSupportActionBar().getTitle());
        ListView list = laidOut(a, R.id.priceSearchListView);
        // Rows come newest first, so Rice 12, the last post made, is row 0.
        assertEquals("Reported a price for Rice 12", row(list, 0, R.id.description_userActivitiesListItem));
        // Waiting for LoadingNextData to clear as well as for 12 rows makes sure the result of the
        // two-row second page has been fully handled.
        AppTestSupport.waitFor(() -> a.activitiesAdapter.getCount() == 12 && !a.LoadingNextData);
        list = laidOut(a, R.id.priceSearchListView);
        assertEquals("Reported a price for Rice 1", row(list, 11, R.id.description_userActivitiesListItem));
        // A short second page (2 of 10) removes the footer and sets noMoreItems.
        assertEquals(0, list.getFooterViewsCount());
        assertTrue(a.noMoreItems);
        // The options icon shows on one's own price post; the next test checks that it is hidden
        // on another user's post.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.optionsIcon_userActivitiesListItem).getVisibility());
    }

    @Test
    public void anEmptyFirstPageSaysNoActivitiesAndOthersPostsCannotBeDeleted() throws Exception {
        // With no posts at all, the footer text stands in for the empty list.
        UserActivitiesActivity mine = activities(0);
        AppTestSupport.waitFor(() -> !mine.LoadingNextData && mine.noMoreItems);
        assertEquals("No Activities", ((TextView) mine.footerView.findViewById(R.id.footer)).getText().toString());
        Store.User ravi = user(backend, "Ravi");
        post(14, ravi, "store_name", "Corner Shop");
        UserProfileActivity rp = profile(ravi.id);
        rp.findViewById(R.id.postsLayout_profile).performClick();
        UserActivitiesActivity his = next(rp, UserActivitiesActivity.class);
        AppTestSupport.waitFor(() -> his.activitiesAdapter.getCount() == 1);
        ListView list = laidOut(his, R.id.priceSearchListView);
        assertEquals("Shared about a store Corner Shop", row(list, 0, R.id.description_userActivitiesListItem));
        // Another user's post has no options icon, so it cannot be deleted from this screen.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.optionsIcon_userActivitiesListItem).getVisibility());
    }

    @Test
    public void anActivityOpensItsDetailScreen() throws Exception {
        Store.Entry price = post(4, me, "product_name", "Rice");
        Store.Entry ask = post(22, me, "qsn_text", "Cheapest rice?");
        UserActivitiesActivity a = activities(2);
        ListView list = laidOut(a, R.id.priceSearchListView);
        // Row 0 is the ask because it was made last. Even on one's own ask the options icon is
        // hidden.
        assertEquals("Asked \"Cheapest rice?\"", row(list, 0, R.id.description_userActivitiesListItem));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.optionsIcon_userActivitiesListItem).getVisibility());
        // An ask opens AskActivity with its id; the price opens PostActivity with the row's url,
        // which ends in the entry id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent askIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(AskActivity.class.getName(), askIntent.getComponent().getClassName());
        assertEquals(ask.id, askIntent.getIntExtra("ask_id", 0));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent postIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), postIntent.getComponent().getClassName());
        assertEquals(a.activitiesAdapter.values.get(1).url, postIntent.getStringExtra("url"));
        assertTrue(postIntent.getStringExtra("url").endsWith("/" + price.id));
    }

    @Test
    public void deletingAStoreAsksFirstThenSlidesItOutWithThePricesThatNameIt() throws Exception {
        Store.Entry shop = post(14, me, "store_name", "Corner Shop");
        Store.Entry price = post(4, me, "product_name", "Rice");
        // Linking the price to the store makes it the one post that names the store, so the
        // confirm text counts it and it is deleted along with the store.
        price.data.put("store_id", shop.id);
        post(13, me, "product_name", "Dal");
        UserActivitiesActivity a = activities(3);
        ListView list = laidOut(a, R.id.priceSearchListView);
        // Row 2 is the store, which was posted first of the three.
        assertEquals("Shared about a store Corner Shop", row(list, 2, R.id.description_userActivitiesListItem));
        list.getChildAt(2).findViewById(R.id.optionsIcon_userActivitiesListItem).performClick();
        // Item 0 of the options list starts the delete. The confirm dialog comes up after a wait,
        // so the test polls for its title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "Confirm".equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure, you want to delete this store? 1 post that names it goes with it.",
                ((TextView) confirm.findViewById(R.id.name_confirmationDialog)).getText().toString());
        // Answering No keeps the entry in the store and leaves the row deletable (1).
        confirm.findViewById(R.id.noButton_confirmationDialog).performClick();
        assertEquals(1, a.activitiesAdapter.values.get(2).deletable);
        assertTrue(backend.store.entries.containsKey(shop.id));
        list.getChildAt(2).findViewById(R.id.optionsIcon_userActivitiesListItem).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The second confirm is a new dialog object, so waiting for one that is not confirm avoids
        // reading the old dialog.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != confirm
                && "Confirm".equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_confirmationDialog).performClick();
        AppTestSupport.waitFor(() -> !backend.store.entries.containsKey(shop.id));
        // Idling the main looper lets the slide-out finish before the row leaves the adapter.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        AppTestSupport.waitFor(() -> a.activitiesAdapter.getCount() == 1);
        // Only Dal is left: both the store and the price that names it are gone.
        assertFalse(backend.store.entries.containsKey(price.id));
        assertEquals("Shared about Dal", a.activitiesAdapter.values.get(0).description);
    }

    @Test
    public void incompleteSalesFromTheProfileResumeInTheShareScreenOrAreDeleted() throws Exception {
        Store.Entry shoes = draft(me, "Shoes", "MG Road", "Half price");
        // Its location and comment are empty, to check that empty fields hide their views.
        Store.Entry bags = draft(me, "Bags", "", "");
        UserProfileActivity p = profile(0);
        assertEquals("2 Incomplete Activities", text(p, R.id.noOfIncompletePosts_profile));
        p.findViewById(R.id.incompletePostsLayout_profile).performClick();
        IncompleteActivitiesActivity a = next(p, IncompleteActivitiesActivity.class);
        AppTestSupport.waitFor(() -> a.activitiesAdapter.getCount() == 2);
        ListView list = laidOut(a, R.id.priceSearchListView);
        // Drafts are listed newest first, so Bags is row 0 and its empty address is hidden.
        assertEquals("Bags", row(list, 0, R.id.tags_incompleteSale));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.address_incompleteSale).getVisibility());
        assertEquals("MG Road", row(list, 1, R.id.address_incompleteSale));
        assertEquals("Half price", row(list, 1, R.id.comment_incompleteSale));
        // Owner names are hidden on the list reached from one's own profile.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.userName_incompleteSale).getVisibility());
        list.performItemClick(list.getChildAt(1), 1, 1);
        ShareSaleActivity sale = next(a, ShareSaleActivity.class);
        // Tapping a draft opens ShareSaleActivity with its id, and the form is then filled from
        // that draft.
        assertEquals(shoes.id, sale.getIntent().getIntExtra("sale_id", 0));
        AppTestSupport.waitFor(() -> ((TextView) sale.findViewById(R.id.tags)).getText().toString().equals("Shoes"));
        // Long press: the delete dialog, cancelled, then confirmed.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        a.dialog.findViewById(R.id.cancel_deleteDialog).performClick();
        assertEquals(2, a.activitiesAdapter.getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        a.dialog.findViewById(R.id.delete_deleteDialog).performClick();
        AppTestSupport.waitFor(() -> a.activitiesAdapter.getCount() == 1);
        assertFalse(backend.store.incompleteSales.containsKey(bags.id));
        // The row's own "more" icon does the same.
        list = laidOut(a, R.id.priceSearchListView);
        list.getChildAt(0).findViewById(R.id.moreActions_incompleteSale).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_deleteDialog).performClick();
        AppTestSupport.waitFor(() -> a.activitiesAdapter.getCount() == 0);
        assertTrue(backend.store.incompleteSales.isEmpty());

        // Two rows deleted one after the other, the second before the first has finished: each
        // delete takes away its own row.
        Store.Entry kept = draft(me, "Shoes", "", "");
        draft(me, "Toys", "", "");
        draft(me, "Pens", "", "");
        p.findViewById(R.id.incompletePostsLayout_profile).performClick();
        IncompleteActivitiesActivity b = next(p, IncompleteActivitiesActivity.class);
        AppTestSupport.waitFor(() -> b.activitiesAdapter.getCount() == 3);
        ListView rows = laidOut(b, R.id.priceSearchListView);
        // Rows 0 and 1 are Pens and Toys, newest first, so Shoes, the first one made, is the row
        // that must be left.
        for (int row = 0; row < 2; row++) {
            rows.getChildAt(row).findViewById(R.id.moreActions_incompleteSale).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.delete_deleteDialog).performClick();
        }
        AppTestSupport.waitFor(() -> backend.store.incompleteSales.size() == 1 && b.activitiesAdapter.getCount() == 1);
        assertTrue(backend.store.incompleteSales.containsKey(kept.id));
        assertEquals("Shoes", b.activitiesAdapter.values.get(0).tags);
    }

    @Test
    public void everyonesIncompleteSalesFromTheSideMenuNameTheirOwners() throws Exception {
        // An admin, as the data makes one; the login screens store the reply's account type.
        me.accType = "A";
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0).edit()
                .putString("userAccType", me.accType).commit();
        Store.User ravi = user(backend, "Ravi");
        draft(ravi, "Toys", "Brigade Road", "");
        draft(me, "Shoes", "MG Road", "");
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, new Intent()).setup().get();
        AppTestSupport.waitFor(() -> true);
        // This side-menu entry lists every user's drafts, while the profile entry lists only one's
        // own.
        sideMenu(feed, R.id.incompletesLayout_sideMenu).performClick();
        IncompleteActivitiesActivity a = next(feed, IncompleteActivitiesActivity.class);
        AppTestSupport.waitFor(() -> a.activitiesAdapter.getCount() == 2);
        assertEquals("Incomplete Activities", a.getSupportActionBar().getTitle());
        ListView list = laidOut(a, R.id.priceSearchListView);
        // Row 0 is Asha's draft because it was made last. Here each row names its owner, and
        // tapping the name opens that user's profile.
        assertEquals("by Asha", row(list, 0, R.id.userName_incompleteSale));
        assertEquals("by Ravi K", row(list, 1, R.id.userName_incompleteSale));
        list.getChildAt(1).findViewById(R.id.userName_incompleteSale).performClick();
        Intent owner = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals(ravi.id, owner.getIntExtra("user_id", 0));
        list.performItemClick(list.getChildAt(1), 1, 1);
        // A draft opened from the all-users list passes all=true to the share screen.
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("all", false));
    }
}
