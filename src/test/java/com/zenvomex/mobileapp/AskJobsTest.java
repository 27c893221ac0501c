/*
 * Drives the app's ask screens under Robolectric against a local backend replacement and checks
 * both what the screens show and what the backend ends up storing. Each test gets a fresh backend
 * and an Asha session from setUp, seeds asks and responses through post, which goes through
 * HttpHelper and so acts as whoever signed in last, then builds activities, clicks their views and
 * waits on the main looper for background results. The order of signIn and login calls therefore
 * decides who owns each ask or response. Several tests end the session or remove the question
 * mid-flow, check that the form keeps its input, then restore the state and submit again.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.zenvomex.mobileapp.ask.AskActivity;
import com.zenvomex.mobileapp.ask.AskCommentResponseActivity;
import com.zenvomex.mobileapp.ask.AskQuestionActivity;
import com.zenvomex.mobileapp.ask.MyAsksActivity;
import com.zenvomex.mobileapp.network.HttpHelper;
import com.zenvomex.mobileapp.search.SearchActivity;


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
import org.robolectric.shadows.ShadowToast;

/** Asks: my asks, asking with tags, one ask with its responses, responding, profiles. */
@RunWith(RobolectricTestRunner.class)
public class AskJobsTest {
    /**
     * Created fresh in setUp and stopped in tearDown, so each test sees an empty store apart from
     * what it seeds.
     */
    Backend backend;
    /**
     * Signed in first, so asks posted before any other signIn belong to her, and her notification
     * list receives the notices about responses to them.
     */
    Store.User asha;

    @Before
    public void setUp() throws Exception {
        // startBackend already clears the shared statics and points the app's hosts at the new
        // backend before reset runs.
        backend = AppTestSupport.startBackend();
        // Runs before the sign-in so the fixed location and empty ask draft are in place for every
        // screen the test opens.
        reset();
        asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
    }

    @After
    public void tearDown() {
        // Without this the next test's startBackend would run beside a backend that is still
        // serving.
        backend.stop();
    }

    /** The app's static state that one screen leaves for the next. */
    static void reset() {
        AppTestSupport.freshProcess();
        // AskQuestionActivity keeps its draft question and tags in statics, so a value left by one
        // test would show up in the next test's form.
        AskQuestionActivity.questionText = "";
        AskQuestionActivity.tagsAdded = "";
        AskQuestionActivity.tag_strings.clear();
        // Screens read this fix as the user's place: the ask form shows Bangalore, and the profile
        // intent carries 12.9716 as user_lat.
        LocationService.curLat = 12.9716;
        LocationService.curLng = 77.5946;
    }

    /** Signs a stored user in again, as the login screen does (backend session and prefs). */
    static void login(Store.User u) {
        // Posting verifyUser makes HttpHelper's session that user's again; only userId and name
        // are rewritten in the prefs, and every other key keeps what signIn stored.
        HttpHelper.postMultipart("/mobile/verifyUser", new String[][] {{"email", u.email}, {"password", u.password}},
                RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0).edit().putInt("userId", u.id)
                .putString("name", u.name).commit();
    }

    /** Posts as the signed-in user through the app's own HTTP helper; gives the reply. */
    static JSONObject post(String path, String... keyValues) throws Exception {
        // Pairs keys with the values that follow them, for example ("a","1","b","2") gives
        // {{a,1},{b,2}}; with an odd count the last key is dropped by the integer division.
        String[][] pairs = new String[keyValues.length / 2][];
        for (int i = 0; i < pairs.length; i++) {
            pairs[i] = new String[] {keyValues[2 * i], keyValues[2 * i + 1]};
        }
        // A reply that is not a JSON object makes the constructor throw, which fails the test at
        // the call site.
        String reply = HttpHelper.postMultipart(path, pairs, RuntimeEnvironment.getApplication());
        return new JSONObject(reply);
    }

    /**
     * The ask is posted with product_id 0 and fixed Bangalore coordinates, and it belongs to
     * whichever user is signed in at that moment.
     */
    static int ask(String text, String tags) throws Exception {
        return post("/ask/mobileAskSubmit", "qsn_text", text, "tags", tags, "product_id", "0", "lat", "12.97", "lng",
                "77.59", "city", "Bangalore").getInt("ask_id");
    }

    /**
     * Type 0 with entry_id 0 is the plain text response; its stored ans_type is 0, as
     * respondWithACommentThenSeeItInTheList checks.
     */
    static int respond(int askId, String text) throws Exception {
        return post("/askresponse/submitResponse", "ask_ref", "" + askId, "response_text", text, "type", "0",
                "entry_id", "0").getInt("response_id");
    }

    /** The stored responses of an ask. */
    static JSONArray responses(Backend b, int askId) throws Exception {
        // Reads the backend's own record rather than what the app shows, so the tests can tell
        // what was actually sent.
        return b.store.entries.get(askId).data.getJSONArray("responses");
    }

    static String text(View root, int id) {
        // The id must name a TextView inside root, or the cast or the lookup fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a list out tall enough to hold all its rows, so rows can be clicked. */
    static void layout(ListView list) {
        // With an exact 480 by 20000 size the list makes a child view for every row, so
        // getChildAt(i) is the row at adapter position i, starting from row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    /** Lets background tasks that may have started finish (half a second of main-looper turns). */
    static void settle() throws InterruptedException {
        // Fifty turns of about 10 ms each, roughly half a second; unlike waitFor it waits on no
        // condition, so it serves checks that something did not happen again.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the most recent intent the activity started; if none was started it is null and
        // the next line fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the target from the same intent passes every extra the source activity set.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Opens the main screen and clicks an item of its side menu (the menu fragment's own view). */
    static FeedActivity sideMenu(int item) {
        // setup runs the activity through create, start and resume; the idle lets the posted
        // fragment work attach the side menu in R.id.frame before it is looked up.
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, new Intent()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        feed.getSupportFragmentManager().findFragmentById(R.id.frame).getView().findViewById(item).performClick();
        return feed;
    }

    /** Opens an ask as AskActivity's callers do and waits for it to load. */
    static AskActivity openAsk(int askId) throws Exception {
        // The list turns visible once the ask has loaded; layout then makes its rows so tests can
        // read and click them.
        AskActivity a = Robolectric.buildActivity(AskActivity.class, new Intent().putExtra("ask_id", askId)).setup().get();
        ListView list = (ListView) a.findViewById(R.id.askListView);
        AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        layout(list);
        return a;
    }

    @Test
    public void myAsksFromTheSideMenuPagesAndOpensAnAsk() throws Exception {
        // Twelve asks by Asha; the list is expected newest first, so number 12 is row 0 and number
        // 1 is row 11.
        for (int i = 1; i <= 12; i++) {
            ask("Where can I buy a good phone number " + i + "?", "phone");
        }
        FeedActivity feed = sideMenu(R.id.iWantLayout_sideMenu);
        MyAsksActivity mine = next(feed, MyAsksActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.priceSearchListView);
        // All rows fit the screen, so the scroll listener asks for the second page at once.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 12);
        // Lays the rows out only after all twelve have arrived, so every row has a child view.
        layout(list);
        assertEquals("Where can I buy a good phone number 12?", text(list.getChildAt(0), R.id.name_searchItem));
        assertEquals("0 responses", text(list.getChildAt(0), R.id.description_searchItem));
        assertEquals("Where can I buy a good phone number 1?", text(list.getChildAt(11), R.id.name_searchItem));
        // No footer left means no loading row remains after the last page.
        assertEquals(0, list.getFooterViewsCount());

        // Clicking row 0 should open AskActivity with that row's AskItem id as ask_id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(AskActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(((com.zenvomex.mobileapp.ask.AskItem) list.getAdapter().getItem(0)).id, open.getIntExtra("ask_id", 0));
    }
    /** The ask screen's fragment view once the location lookup has added it. */
    static View askForm(AskQuestionActivity q) throws Exception {
        // findFragmentById returns null until the fragment is attached, which is the state this
        // waits out.
        AppTestSupport.waitFor(() -> q.getSupportFragmentManager().findFragmentById(R.id.iwant_parent) != null);
        return q.getSupportFragmentManager().findFragmentById(R.id.iwant_parent).getView();
    }

    /** Types into a field one letter at a time, as a keyboard does (the suggestion watchers need it). */
    static void type(TextView field, String text) {
        // Clearing first and then appending one letter at a time gives the watchers each step, for
        // example "n", "no", "nor", as typing would.
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    static void clickDialogItem(int index) {
        // The dialog click may post work to the main looper, so the idle runs it before the test
        // checks the result.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void askAQuestionWithItsPlaceAndTags() throws Exception {
        // The ask form is reached from MyAsksActivity's add menu item rather than built directly,
        // so the intent it opens is checked too.
        MyAsksActivity mine = Robolectric.buildActivity(MyAsksActivity.class, new Intent()).setup().get();
        shadowOf(mine).clickMenuItem(R.id.addIcon);
        AskQuestionActivity q = next(mine, AskQuestionActivity.class);
        View form = askForm(q);
        // The default place comes from the location fix that reset set.
        assertEquals("Bangalore", text(form, R.id.locationText_askQuestion));

        // Choosing Mumbai here is why the stored ask later has Mumbai as its city and a latitude
        // near 19.076.
        form.findViewById(R.id.locationText_askQuestion).performClick();
        android.app.Dialog place = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) place.findViewById(R.id.city_dialog)).setText("Mumbai");
        place.findViewById(R.id.done_dialog).performClick();
        AppTestSupport.waitFor(() -> text(form, R.id.locationText_askQuestion).equals("Mumbai"));

        ((EditText) form.findViewById(R.id.question_askQuestion)).setText("Where can I buy a cheap phone cover?");
        // The tags button swaps the fragment in the same container; after the idle the lookup
        // finds the tag list view instead of the question view.
        form.findViewById(R.id.tags_askQuestion).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View tags = q.getSupportFragmentManager().findFragmentById(R.id.iwant_parent).getView();
        AutoCompleteTextView tag = (AutoCompleteTextView) tags.findViewById(R.id.tagsET_tagsList);
        ListView added = (ListView) tags.findViewById(R.id.tagsListView_tagsList);
        // Typing "nor" should produce a suggestion adapter whose first item, northwind, comes from
        // the backend.
        type(tag, "nor");
        AppTestSupport.waitFor(() -> tag.getAdapter() != null);
        assertEquals("northwind", tag.getAdapter().getItem(0));
        // Two tags are added; the list then shows northwind before phone covers, newest first and
        // lower-cased.
        tag.setText("Phone Covers");
        tags.findViewById(R.id.addTag_tagsList).performClick();
        tag.setText("northwind");
        tags.findViewById(R.id.addTag_tagsList).performClick();
        assertEquals("northwind", added.getAdapter().getItem(0));
        assertEquals("phone covers", added.getAdapter().getItem(1));
        layout(added);
        // Clicking the first tag and choosing dialog item 0 removes it, leaving only phone covers,
        // both in the list and in tagsAdded.
        added.performItemClick(added.getChildAt(0), 0, 0);
        clickDialogItem(0);
        assertEquals(1, added.getAdapter().getCount());
        assertEquals("phone covers", AskQuestionActivity.tagsAdded);

        // The server's session ended meanwhile: the question is refused and the draft stays.
        post("/mobile/logout", "user_id", "", "reg_id", "");
        // With the session gone, done shows the error toast, the screen stays open and the static
        // draft keeps the question.
        tags.findViewById(R.id.doneLayout_tagsList).performClick();
        AppTestSupport.waitFor(() -> "Unable to process, please try later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(q.isFinishing());
        assertEquals("Where can I buy a cheap phone cover?", AskQuestionActivity.questionText);
        // After login restores the session, the same done click is expected to save the ask,
        // finish the screen and open AskActivity for the new ask_id.
        login(asha);
        tags.findViewById(R.id.doneLayout_tagsList).performClick();
        AppTestSupport.waitFor(() -> q.isFinishing());
        Intent open = shadowOf(q).getNextStartedActivity();
        assertEquals(AskActivity.class.getName(), open.getComponent().getClassName());
        // The stored ask carries Asha's id, the question, the one remaining tag and the Mumbai
        // place chosen earlier.
        Store.Entry stored = backend.store.entries.get(open.getIntExtra("ask_id", 0));
        assertEquals(asha.id, stored.userId);
        assertEquals("Where can I buy a cheap phone cover?", stored.data.getString("qsn_text"));
        assertEquals("phone covers", stored.data.getString("tags"));
        assertEquals("Mumbai", stored.data.getString("city"));
        assertEquals(19.076, stored.data.getDouble("lat"), 0.001);
        // A successful save clears the static draft, so the next ask form opens empty.
        assertEquals("", AskQuestionActivity.questionText);
        org.robolectric.android.controller.ActivityController<AskQuestionActivity> again =
                Robolectric.buildActivity(AskQuestionActivity.class, new Intent()).setup();
        EditText draft = (EditText) askForm(again.get()).findViewById(R.id.question_askQuestion);
        assertEquals("", draft.getText().toString());
        draft.setText("Where can I buy a phone charger?");
        // Pausing and resuming must not clear a draft typed into the new form.
        again.pause().resume();
        assertEquals("Where can I buy a phone charger?", draft.getText().toString());
    }

    @Test
    public void oneAskWithItsResponsesThenShareSearchAndBack() throws Exception {
        // Asha asks; Ravi then answers twice, first with plain text and then with a type 14
        // response pointing at the store he creates.
        int id = ask("Where can I find organic honey nearby?", "honey,organic");
        AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw2");
        respond(id, "Try the Sunday market, stall 4");
        // createStore returns the new store's id as tid, which the next post passes as entry_id.
        int shop = post("/store/createStore", "shop_name", "Honey Hut", "address_line1", "5 Park Street", "lat", "12.97",
                "lng", "77.6", "city", "Bangalore", "country", "India", "tags", "honey").getInt("tid");
        post("/askresponse/submitResponse", "ask_ref", "" + id, "response_text", "Try Honey Hut store, 5 Park Street",
                "type", "14", "entry_id", "" + shop, "store_name", "Honey Hut", "comment", "Fresh stock");

        // Row 0 is the question header; rows 1 and 2 are the responses in the order they were
        // posted.
        AskActivity a = openAsk(id);
        ListView list = (ListView) a.findViewById(R.id.askListView);
        assertEquals("Where can I find organic honey nearby?", text(a.findViewById(android.R.id.content), R.id.askText_ask));
        assertEquals("Asha", text(list.getChildAt(0), R.id.userName_ask));
        assertEquals("honey,organic", text(list.getChildAt(0), R.id.tags_ask));
        assertEquals("Try the Sunday market, stall 4", text(list.getChildAt(1), R.id.responseText_askResponse));
        assertEquals(" Ravi", text(list.getChildAt(1), R.id.userName_askResponse));
        // A response's comment is shown quoted on its own line above the response text.
        assertEquals("\"Fresh stock\"\nTry Honey Hut store, 5 Park Street", text(list.getChildAt(2), R.id.responseText_askResponse));
        assertEquals("0 Upvotes", text(list.getChildAt(2), R.id.upVoteCount_askResponse));
        assertEquals("Comments(0)", text(list.getChildAt(2), R.id.commentCount_askResponse));
        // The best-response marker stays hidden on the plain response.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.bestResponse_askResponse).getVisibility());

        shadowOf(a).clickMenuItem(R.id.searchIcon);
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The shared link is the backend's url followed by /ask/ and the id, since startBackend
        // made that url the app's base.
        shadowOf(a).clickMenuItem(R.id.socialShareIcon);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(backend.url() + "/ask/" + id,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Going back reports RESULT_OK with the number of responses loaded, here 2.
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("response_count", 0));
    }

    @Test
    public void respondWithACommentThenSeeItInTheList() throws Exception {
        int id = ask("Which shop repairs old radios here?", "radio");
        // Ravi signs in after Asha's ask, so the response and its stored ans_uid are his.
        Store.User ravi = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw2");
        // The controller is kept so the screen can be paused and resumed later to reload the list.
        org.robolectric.android.controller.ActivityController<AskActivity> screen =
                Robolectric.buildActivity(AskActivity.class, new Intent().putExtra("ask_id", id)).setup();
        AskActivity a = screen.get();
        AppTestSupport.waitFor(() -> a.findViewById(R.id.askListView).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.respond_ask).performClick();
        // The respond dialog offers two choices for this ask, and item 1 is the plain comment.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, choice.getListView().getAdapter().getCount());
        assertEquals("Just a comment", choice.getListView().getAdapter().getItem(1));
        clickDialogItem(1);
        AskCommentResponseActivity form = next(a, AskCommentResponseActivity.class);
        EditText comment = (EditText) form.findViewById(R.id.comment_askCommentRes);
        // Trimmed, " too short " is 9 letters, below the 10 the form requires, so nothing is sent.
        comment.setText(" too short ");
        form.findViewById(R.id.submitButton_askCommentRes).performClick();
        assertEquals("Comment must be atleast 10 characters", ShadowToast.getTextOfLatestToast());
        comment.setText("Try Mohan Electronics behind the bus stand");
        // The asker deleted the question meanwhile: the response is refused and the text stays.
        Store.Entry question = backend.store.entries.remove(id);
        // With the ask removed from the store, the submit is refused with the deleted-question
        // toast and the typed comment stays.
        form.findViewById(R.id.submitButton_askCommentRes).performClick();
        AppTestSupport.waitFor(() -> "This question is deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals("Try Mohan Electronics behind the bus stand", comment.getText().toString());
        // The same Entry object goes back under its id, so the retry answers the original ask.
        backend.store.entries.put(id, question);
        form.findViewById(R.id.submitButton_askCommentRes).performClick();
        AppTestSupport.waitFor(form::isFinishing);
        // The comment form finishes without opening another screen.
        assertEquals(null, shadowOf(form).getNextStartedActivity());

        JSONObject stored = responses(backend, id).getJSONObject(0);
        assertEquals(ravi.id, stored.getInt("ans_uid"));
        assertEquals(0, stored.getInt("ans_type"));
        assertEquals("Try Mohan Electronics behind the bus stand", stored.getString("ans_text"));
        // The asker receives a notice with action_id 22 naming the ask.
        assertEquals(22, asha.notifications.get(0).get("action_id"));
        assertEquals(id, asha.notifications.get(0).get("ask_id"));

        // Pause and resume make the screen load the ask again; the footer going away marks the
        // reload as done.
        screen.pause().resume();
        ListView list = (ListView) a.findViewById(R.id.askListView);
        AppTestSupport.waitFor(() -> list.getFooterViewsCount() == 0);
        layout(list);
        assertEquals("Try Mohan Electronics behind the bus stand", text(list.getChildAt(1), R.id.responseText_askResponse));
    }

    @Test
    public void respondWithAPriceFromAStoreNearby() throws Exception {
        // A type 13 entry holding a product name and a type 14 entry holding a store with address
        // and coordinates; the ask below names the product through product_id.
        Store.Entry product = backend.store.newEntry(13, asha.id);
        product.data.put("product_name", "Pixel 8").put("mrp", "60000");
        Store.Entry metro = backend.store.newEntry(14, asha.id);
        metro.data.put("store_name", "Metro Mobiles").put("address", "12 MG Road").put("city", "Bangalore")
                .put("lat", 12.975).put("lng", 77.605);
        // An ask with a product is shown with its question text built from the product name and
        // city.
        int id = post("/ask/mobileAskSubmit", "qsn_text", "Where is the Pixel 8 cheapest?", "tags", "pixel",
                "product_id", "" + product.id, "lat", "12.97", "lng", "77.59", "city", "Bangalore").getInt("ask_id");
        Store.User ravi = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw2");

        AskActivity a = openAsk(id);
        assertEquals("Where can I buy Pixel 8 in Bangalore ?", text(a.findViewById(android.R.id.content), R.id.askText_ask));
        a.findViewById(R.id.respond_ask).performClick();
        // For this product ask the first respond choice is Price, and it opens the price form.
        assertEquals("Price", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        clickDialogItem(0);
        com.zenvomex.mobileapp.ask.AskPriceResponseActivity form = next(a, com.zenvomex.mobileapp.ask.AskPriceResponseActivity.class);
        assertEquals("Pixel 8", text(form.findViewById(android.R.id.content), R.id.productName_askPriceRes));
        ((EditText) form.findViewById(R.id.currency_askPriceRes)).setText("INR");
        ((EditText) form.findViewById(R.id.price_askPriceRes)).setText(".");
        form.findViewById(R.id.submitButton_askPriceRes).performClick();
        assertEquals("Price must be greater than 0", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.price_askPriceRes)).setText("52000");
        AutoCompleteTextView shop = (AutoCompleteTextView) form.findViewById(R.id.storeName_askPriceRes);
        type(shop, "Met");
        AppTestSupport.waitFor(() -> shop.getAdapter() != null);
        // The listener is called directly for suggestion 0, which fills the store's address into
        // the form.
        shop.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("12 MG Road", text(form.findViewById(android.R.id.content), R.id.address_askPriceRes));
        ((EditText) form.findViewById(R.id.comment_askPriceRes)).setText("Sealed box with bill");
        // The server's session ended meanwhile: the price is refused and the form keeps it.
        post("/mobile/logout", "user_id", "", "reg_id", "");
        // With the session ended, the price is refused and the form keeps 52000 in its price
        // field.
        form.findViewById(R.id.submitButton_askPriceRes).performClick();
        AppTestSupport.waitFor(() -> "Unable to process, please try later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals("52000", text(form.findViewById(android.R.id.content), R.id.price_askPriceRes));
        login(ravi);
        form.findViewById(R.id.submitButton_askPriceRes).performClick();
        AppTestSupport.waitFor(form::isFinishing);

        // Reopening the ask shows the new response, built from the comment, product, currency,
        // price, store name and address.
        AskActivity again = openAsk(id);
        ListView list = (ListView) again.findViewById(R.id.askListView);
        assertEquals("\"Sealed box with bill\"\nPixel 8 for INR 52000 at Metro Mobiles, 12 MG Road",
                text(list.getChildAt(1), R.id.responseText_askResponse));
        JSONObject stored = responses(backend, id).getJSONObject(0);
        assertEquals(4, stored.getInt("ans_type"));
        assertEquals(ravi.id, stored.getInt("ans_uid"));
        // The response's entry_id names a separate entry whose store_id is the picked store's id.
        assertEquals(metro.id, backend.store.entries.get(stored.getInt("entry_id")).data.getInt("store_id"));
    }

    @Test
    public void respondWithANewStore() throws Exception {
        // Ravi answers Asha's ask with a store that does not exist yet, so the response creates
        // it.
        int id = ask("Where can I get my bicycle serviced?", "bicycle");
        AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw2");
        AskActivity a = openAsk(id);
        a.findViewById(R.id.respond_ask).performClick();
        clickDialogItem(0);
        com.zenvomex.mobileapp.ask.AskStoreResponseActivity form = next(a, com.zenvomex.mobileapp.ask.AskStoreResponseActivity.class);
        ((EditText) form.findViewById(R.id.storeName_askStoreRes)).setText("Wheel Works");
        // The replacement's geocoder knows cities only, so the address is one.
        ((EditText) form.findViewById(R.id.address_askStoreRes)).setText("Bangalore");
        ((EditText) form.findViewById(R.id.comment_askStoreRes)).setText("Quick and cheap");
        // The asker deleted the question meanwhile: the response is refused and the form stays.
        Store.Entry question = backend.store.entries.remove(id);
        // With the ask removed, the store form is refused with the deleted-question toast and
        // keeps the typed store name.
        form.findViewById(R.id.submitButton_askStoreRes).performClick();
        AppTestSupport.waitFor(() -> "This question is deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals("Wheel Works", text(form.findViewById(android.R.id.content), R.id.storeName_askStoreRes));
        backend.store.entries.put(id, question);
        // After the ask is restored, the same click saves the response and finishes the form.
        form.findViewById(R.id.submitButton_askStoreRes).performClick();
        AppTestSupport.waitFor(form::isFinishing);

        JSONObject stored = responses(backend, id).getJSONObject(0);
        Store.Entry shop = backend.store.entries.get(stored.getInt("entry_id"));
        // The new store gets the ask's only tag, bicycle, as its speciality, and the response text
        // is built from the store name and address.
        assertEquals(14, stored.getInt("ans_type"));
        assertEquals("Try Wheel Works store, Bangalore", stored.getString("ans_text"));
        assertEquals("Quick and cheap", stored.getString("comment"));
        assertEquals("Wheel Works", shop.data.getString("store_name"));
        assertEquals("bicycle", shop.data.getString("speciality"));
    }

    @Test
    public void openTheAskersAndAResponderProfiles() throws Exception {
        int id = ask("Any good tailor around Church Street?", "tailor");
        Store.User ravi = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw2");
        respond(id, "Ask for Mani at the corner shop");
        AskActivity a = openAsk(id);
        ListView list = (ListView) a.findViewById(R.id.askListView);
        // The asker's name opens UserProfileActivity with her id and the current fix as user_lat.
        list.getChildAt(0).findViewById(R.id.userName_ask).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(asha.id, profile.getIntExtra("user_id", 0));
        assertEquals(12.9716, profile.getDoubleExtra("user_lat", 0), 0.0001);

        // With curLat cleared, the responder's image is expected to open MyLocationActivity for
        // Ravi with user_profile set to "yes".
        LocationService.curLat = 0;
        list.getChildAt(1).findViewById(R.id.userImage_askResponse).performClick();
        Intent where = shadowOf(a).getNextStartedActivity();
        assertEquals(MyLocationActivity.class.getName(), where.getComponent().getClassName());
        assertEquals(ravi.id, where.getIntExtra("user_id", 0));
        assertEquals("yes", where.getStringExtra("user_profile"));
    }

    @Test
    public void aQuestionNeeds15To250LettersATagAndAPlace() throws Exception {
        AskQuestionActivity q = Robolectric.buildActivity(AskQuestionActivity.class, new Intent()).setup().get();
        View form = askForm(q);
        EditText question = (EditText) form.findViewById(R.id.question_askQuestion);
        View save = form.findViewById(R.id.saveButton_askQuestion);
        // The checks run in a set order: empty question, too short, too long, then no tags.
        save.performClick();
        assertEquals("Enter you question", ShadowToast.getTextOfLatestToast());
        // Trimmed, "  Cheap phones?  " is 13 letters, under the 15 required.
        question.setText("  Cheap phones?  ");
        save.performClick();
        assertEquals("Question must be atleast 15 characters", ShadowToast.getTextOfLatestToast());
        // A char array starts as 251 NUL chars, and the replace makes them 251 letters, one over
        // the limit; the tags button runs the same length check.
        question.setText(new String(new char[251]).replace('\0', 'a'));
        form.findViewById(R.id.tags_askQuestion).performClick();
        assertEquals("Question must not be more than 250 characters", ShadowToast.getTextOfLatestToast());
        question.setText("Where can I buy cheap phones?");
        save.performClick();
        assertEquals("Add atleast 1 tag to your question", ShadowToast.getTextOfLatestToast());

        // The place dialog checks the city before the country; each refusal keeps the dialog open,
        // and nothing reaches the store.
        form.findViewById(R.id.locationText_askQuestion).performClick();
        android.app.Dialog place = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) place.findViewById(R.id.country_dialog)).setText("");
        place.findViewById(R.id.done_dialog).performClick();
        assertEquals("Enter a city name", ShadowToast.getTextOfLatestToast());
        ((EditText) place.findViewById(R.id.city_dialog)).setText("Pune");
        place.findViewById(R.id.done_dialog).performClick();
        assertEquals("Enter a country name", ShadowToast.getTextOfLatestToast());
        assertTrue(place.isShowing());
        assertEquals(0, backend.store.entries.size());
    }

    @Test
    public void tagsAreLowerCasedUniqueAtMostFiveAndAtLeastOne() throws Exception {
        org.robolectric.android.controller.ActivityController<AskQuestionActivity> screen =
                Robolectric.buildActivity(AskQuestionActivity.class, new Intent()).setup();
        AskQuestionActivity q = screen.get();
        View form = askForm(q);
        ((EditText) form.findViewById(R.id.question_askQuestion)).setText("Where can I buy cheap phones?");
        form.findViewById(R.id.tags_askQuestion).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View tags = q.getSupportFragmentManager().findFragmentById(R.id.iwant_parent).getView();
        TextView tag = (TextView) tags.findViewById(R.id.tagsET_tagsList);
        // Done with no tag added is refused with its own toast.
        tags.findViewById(R.id.doneLayout_tagsList).performClick();
        assertEquals("Add atleast 1 brand or product as tag", ShadowToast.getTextOfLatestToast());
        // "One" and "one " are the same tag once lower-cased and trimmed, so two through five make
        // five tags and "six" is refused.
        for (String t : new String[] {"One", "one ", "two", "three", "four", "five", "six"}) {
            tag.setText(t);
            tags.findViewById(R.id.addTag_tagsList).performClick();
        }
        assertEquals("You can add a maximum of 5 tags", ShadowToast.getTextOfLatestToast());
        // tagsAdded lists the tags newest first.
        assertEquals("five,four,three,two,one", AskQuestionActivity.tagsAdded);

        // Back on the question, an edit made after the tags is the one saved.
        q.getSupportFragmentManager().popBackStackImmediate();
        View again = q.getSupportFragmentManager().findFragmentById(R.id.iwant_parent).getView();
        assertEquals("five,four,three,two,one", text(again, R.id.tags_askQuestion));
        ((EditText) again.findViewById(R.id.question_askQuestion)).setText("Where can I buy cheap used phones?");
        again.findViewById(R.id.saveButton_askQuestion).performClick();
        AppTestSupport.waitFor(q::isFinishing);
        Store.Entry stored = backend.store.entries.get(shadowOf(q).getNextStartedActivity().getIntExtra("ask_id", 0));
        assertEquals("Where can I buy cheap used phones?", stored.data.getString("qsn_text"));
        // After the pause, a new ask form opens with an empty question.
        screen.pause();
        AskQuestionActivity next = Robolectric.buildActivity(AskQuestionActivity.class, new Intent()).setup().get();
        assertEquals("", text(askForm(next), R.id.question_askQuestion));
    }

    @Test
    public void aGuestSignsInAndTheCommentIsSentOnce() throws Exception {
        int id = ask("Which shop repairs old radios here?", "radio");
        // userId 0 in the prefs stands for a guest, so submitting shows a dialog and sends
        // nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0).edit().putInt("userId", 0).commit();
        org.robolectric.android.controller.ActivityController<AskCommentResponseActivity> screen = Robolectric.buildActivity(
                AskCommentResponseActivity.class, new Intent().putExtra("ask_id", id).putExtra("fromAskActivity", true)).setup();
        AskCommentResponseActivity form = screen.get();
        ((EditText) form.findViewById(R.id.comment_askCommentRes)).setText("Try Mohan Electronics behind the bus stand");
        form.findViewById(R.id.submitButton_askCommentRes).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, responses(backend, id).length());

        Store.User ravi = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw2");
        // The login is announced through the shared follow store before the form resumes.
        SharedSingletons.getFollowStore().announceLogin(ravi.id);
        // On resume the form sends the waiting comment and finishes; a second resume plus settle
        // checks that it is not sent again.
        screen.pause().resume();
        AppTestSupport.waitFor(form::isFinishing);
        screen.pause().resume();
        settle();
        assertEquals(1, responses(backend, id).length());
        assertEquals(ravi.id, responses(backend, id).getJSONObject(0).getInt("ans_uid"));
    }

    @Test
    public void aStoreTypedAfterPickingOneIsTheStoreReported() throws Exception {
        // This store has no city, and the price form is opened directly with the extras
        // AskActivity would pass.
        Store.Entry product = backend.store.newEntry(13, asha.id);
        product.data.put("product_name", "Pixel 8");
        Store.Entry metro = backend.store.newEntry(14, asha.id);
        metro.data.put("store_name", "Metro Mobiles").put("address", "12 MG Road").put("lat", 12.975).put("lng", 77.605);
        int id = post("/ask/mobileAskSubmit", "qsn_text", "Where is the Pixel 8 cheapest?", "tags", "pixel",
                "product_id", "" + product.id, "lat", "12.97", "lng", "77.59", "city", "Bangalore").getInt("ask_id");
        AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw2");
        com.zenvomex.mobileapp.ask.AskPriceResponseActivity form = Robolectric.buildActivity(
                com.zenvomex.mobileapp.ask.AskPriceResponseActivity.class, new Intent().putExtra("ask_id", id)
                        .putExtra("product_name", "Pixel 8").putExtra("product_id", product.id).putExtra("tags", "pixel")
                        .putExtra("fromAskActivity", true).putExtra("lat", 12.97).putExtra("lng", 77.59)).setup().get();
        AutoCompleteTextView shop = (AutoCompleteTextView) form.findViewById(R.id.storeName_askPriceRes);
        type(shop, "Met");
        AppTestSupport.waitFor(() -> shop.getAdapter() != null);
        // Picking Metro and then typing another name should make the typed name the reported
        // store.
        shop.getOnItemClickListener().onItemClick(null, null, 0, 0);
        type(shop, "Corner Phones");
        ((EditText) form.findViewById(R.id.address_askPriceRes)).setText("Bangalore");
        ((EditText) form.findViewById(R.id.currency_askPriceRes)).setText("INR");
        ((EditText) form.findViewById(R.id.price_askPriceRes)).setText("51000");
        form.findViewById(R.id.submitButton_askPriceRes).performClick();
        AppTestSupport.waitFor(form::isFinishing);
        // Each type 4 entry is checked for the ask's id and the typed store name, not the one
        // picked earlier.
        for (Store.Entry e : backend.store.entries.values()) {
            if (e.type == 4) {
                assertEquals(id, e.data.getInt("ask_id"));
                assertEquals("Corner Phones", e.data.getString("store_name"));
            }
        }
    }
}
