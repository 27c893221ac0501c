/*
 * Drives the response screens from end to end against a backend that is started for each test and
 * stopped after it. Each test begins with one user asking a question and a second user posting a
 * response linked to a store. It then taps views in AskActivity or ResponseActivity and checks
 * both the drawables and text the rows show and the JSON the backend stores. The AskJobsTest
 * helpers open screens, post requests as whoever signed in last, lay out lists and read stored
 * responses, so the order of sign-ins decides who acts next. In the ask list the tests address the
 * first response as child 1 and the second as child 2.
 */
package com.zenvomex.mobileapp;

import static com.zenvomex.mobileapp.AskJobsTest.layout;
import static com.zenvomex.mobileapp.AskJobsTest.openAsk;
import static com.zenvomex.mobileapp.AskJobsTest.post;
import static com.zenvomex.mobileapp.AskJobsTest.responses;
import static com.zenvomex.mobileapp.AskJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import backend.Backend;
import backend.DetailEndpoints;
import backend.Store;

import com.zenvomex.mobileapp.ask.AskActivity;
import com.zenvomex.mobileapp.ask.ResponseActivity;
import com.zenvomex.mobileapp.search.SearchActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Responses: votes, up-voters, the best response, one response with its comments. */
@RunWith(RobolectricTestRunner.class)
public class ResponseJobsTest {
    /**
     * Set afresh in setUp for every test. askId is the question of the fixture and responseId is
     * the response posted against it.
     */
    Backend backend;
    Store.User asha, ravi;
    int askId, responseId;

    /** Asha asks, Ravi answers with a store. */
    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AskJobsTest.reset();
        asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        // The question is asked while the first user is signed in, which makes that user the asker
        // the later checks expect.
        askId = AskJobsTest.ask("Where can I find organic honey nearby?", "honey");
        ravi = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw2");
        // The responder creates the store, and its tid becomes the entry_id of the response; type
        // 14 is the same entry type the search tests give stores.
        int shop = post("/store/createStore", "shop_name", "Honey Hut", "address_line1", "5 Park Street", "lat", "12.97",
                "lng", "77.6", "city", "Bangalore", "country", "India").getInt("tid");
        // The comment field is what the response header later shows in quotes above the response
        // text.
        responseId = post("/askresponse/submitResponse", "ask_ref", "" + askId, "response_text",
                "Try Honey Hut store, 5 Park Street", "type", "14", "entry_id", "" + shop, "store_name", "Honey Hut",
                "comment", "Fresh stock").getInt("response_id");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the ImageView's current drawable was
     * created from, so tests compare drawables by id and not by instance.
     */
    static int drawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Opens the response as the ask screen's row tap does. */
    ResponseActivity openResponse() throws Exception {
        // qsn_user_id carries the asker's id and ask_id the question, next to the response id.
        ResponseActivity r = Robolectric.buildActivity(ResponseActivity.class, new Intent().putExtra("response_id", responseId)
                .putExtra("qsn_user_id", asha.id).putExtra("ask_id", askId)).setup().get();
        ListView list = (ListView) r.findViewById(R.id.askListView);
        // The screen loads asynchronously, and the list turning VISIBLE is the point at which the
        // response and its comments are in.
        AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        return r;
    }

    JSONObject stored() {
        // The fixture response is the first one the backend stored for the question.
        return response(0);
    }

    /** The ask's stored response at an index. */
    JSONObject response(int index) {
        try {
            return responses(backend, askId).getJSONObject(index);
        } catch (Exception e) {
            // Checked JSON exceptions become unchecked, so callers, including waitFor conditions,
            // need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The best-response mark that a row of the laid-out list shows. */
    static int best(ListView list, int row) {
        // Lays the list out first, so getChildAt reflects the adapter's current data and not rows
        // built before the last refresh.
        layout(list);
        return drawable(list.getChildAt(row).findViewById(R.id.bestResponse_askResponse));
    }

    static int accepted(JSONObject response) {
        // optInt gives 0 when the flag is absent, so a response never marked reads the same as one
        // that was unmarked.
        return response.optInt("ans_accepted");
    }

    @Test
    public void voteUpSwitchDownAndTakeBackInTheList() throws Exception {
        Store.User meena = AppTestSupport.signIn(backend, "Meena", "meena@example.com", "pw3");
        AskActivity a = openAsk(askId);
        ListView list = (ListView) a.findViewById(R.id.askListView);
        // The up-vote comes first. The count text and the active up arrow change only after the
        // request completes, hence the wait.
        list.getChildAt(1).findViewById(R.id.upVote_askResponse).performClick();
        AppTestSupport.waitFor(() -> text(list.getChildAt(1), R.id.upVoteCount_askResponse).equals("1 Upvote"));
        assertEquals(R.drawable.ic_response_up_vote_active, drawable(list.getChildAt(1).findViewById(R.id.upVote_askResponse)));
        // Votes are stored by voter id: 1 records the up-vote here, and 2 records the down-vote
        // after the switch below.
        assertEquals(1, stored().getJSONObject("votes").getInt("" + meena.id));

        // A down-vote on an up-voted response switches the vote instead of adding one, so the
        // count drops from 1 to 0.
        list.getChildAt(1).findViewById(R.id.downVote_askResponse).performClick();
        AppTestSupport.waitFor(() -> text(list.getChildAt(1), R.id.upVoteCount_askResponse).equals("0 Upvotes"));
        assertEquals(R.drawable.ic_response_down_vote_active, drawable(list.getChildAt(1).findViewById(R.id.downVote_askResponse)));
        assertEquals(2, stored().getJSONObject("votes").getInt("" + meena.id));

        list.getChildAt(1).findViewById(R.id.downVote_askResponse).performClick();
        // A second down-vote takes the vote back, the votes map empties and the button returns to
        // its selector. Both are awaited together because the backend and the row update at
        // different times.
        AppTestSupport.waitFor(() -> stored().optJSONObject("votes").length() == 0
                && drawable(list.getChildAt(1).findViewById(R.id.downVote_askResponse)) == R.drawable.selector_ask_response_down_vote);
        assertEquals(0, stored().optJSONObject("votes").length());
        assertEquals(R.drawable.selector_ask_response_down_vote, drawable(list.getChildAt(1).findViewById(R.id.downVote_askResponse)));
    }

    @Test
    public void votesNeedASignedInUserAndSomeoneElsesResponse() throws Exception {
        AskActivity mine = openAsk(askId);
        ListView list = (ListView) mine.findViewById(R.id.askListView);
        // The responder is still signed in and owns this response, so the tap is refused locally
        // with a toast.
        list.getChildAt(1).findViewById(R.id.upVote_askResponse).performClick();
        assertEquals("You cannot vote on your own response", ShadowToast.getTextOfLatestToast());

        // userId 0 in the UserDetails preferences makes the next screen treat the user as a guest.
        // The tap then shows a dialog and sends no vote, so the stored votes stay empty.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0).edit().putInt("userId", 0).commit();
        AskActivity guest = openAsk(askId);
        ListView guestList = (ListView) guest.findViewById(R.id.askListView);
        guestList.getChildAt(1).findViewById(R.id.downVote_askResponse).performClick();
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, stored().getJSONObject("votes").length());
    }

    @Test
    public void seeWhoUpVoted() throws Exception {
        AppTestSupport.signIn(backend, "Meena", "meena@example.com", "pw3");
        // Records a vote for the third user straight on the backend, without the UI, so the voters
        // list has one entry to show.
        post("/askresponse/validation", "type", "1", "response_id", "" + responseId);
        AskActivity a = openAsk(askId);
        ListView list = (ListView) a.findViewById(R.id.askListView);
        // Tapping the count text, not the arrow, opens UsersListActivity. Its adapter is set only
        // after the voters load, hence the wait.
        list.getChildAt(1).findViewById(R.id.upVoteCount_askResponse).performClick();
        UsersListActivity voters = AskJobsTest.next(a, UsersListActivity.class);
        ListView people = (ListView) voters.findViewById(R.id.usersListView);
        AppTestSupport.waitFor(() -> people.getAdapter() != null);
        layout(people);
        assertEquals("Meena", text(people.getChildAt(0), R.id.name_userListItem));
    }

    @Test
    public void theAskerMarksAndUnmarksTheBestResponse() throws Exception {
        AppTestSupport.signIn(backend, "Meena", "meena@example.com", "pw3");
        // A second response comes from the third user. The asker then signs back in, since these
        // marks are set from the asker's screen.
        AskJobsTest.respond(askId, "The organic store on 4th Cross has it");
        AskJobsTest.login(asha);
        AskActivity a = openAsk(askId);
        ListView list = (ListView) a.findViewById(R.id.askListView);
        View first = list.getChildAt(1).findViewById(R.id.bestResponse_askResponse);
        assertEquals(R.drawable.ic_bestresponse, drawable(first));
        // A long press only explains the button through a toast, and the click below does the
        // marking.
        first.performLongClick();
        assertEquals("Mark as the best response", ShadowToast.getTextOfLatestToast());
        first.performClick();
        // Both the stored flag and the redrawn row are awaited, since the request and the list
        // refresh finish separately.
        AppTestSupport.waitFor(() -> accepted(stored()) == 1 && best(list, 1) == R.drawable.ic_bestresponse_accepted);
        // Marking the second response moves the mark, so the same tap leaves the first response
        // with ans_accepted 0.
        list.getChildAt(2).findViewById(R.id.bestResponse_askResponse).performClick();
        AppTestSupport.waitFor(() -> accepted(response(1)) == 1 && best(list, 1) == R.drawable.ic_bestresponse);
        layout(list);
        assertEquals(0, stored().getInt("ans_accepted"));
        assertEquals(R.drawable.ic_bestresponse, drawable(list.getChildAt(1).findViewById(R.id.bestResponse_askResponse)));
        assertEquals(R.drawable.ic_bestresponse_accepted, drawable(list.getChildAt(2).findViewById(R.id.bestResponse_askResponse)));

        // Tapping the accepted mark again unmarks it, leaving both responses unaccepted.
        list.getChildAt(2).findViewById(R.id.bestResponse_askResponse).performClick();
        AppTestSupport.waitFor(() -> accepted(response(1)) == 0 && best(list, 2) == R.drawable.ic_bestresponse);
        layout(list);
        assertEquals(R.drawable.ic_bestresponse, drawable(list.getChildAt(2).findViewById(R.id.bestResponse_askResponse)));
    }

    @Test
    public void onlyTheAskerCanMarkTheBestResponse() throws Exception {
        AppTestSupport.signIn(backend, "Meena", "meena@example.com", "pw3");
        AskJobsTest.respond(askId, "The organic store on 4th Cross has it");
        AskJobsTest.login(asha);
        // The asker accepts the fixture response directly on the backend before another user views
        // the list.
        post("/askresponse/acceptResponse", "ask_id", "" + askId, "response_id", "" + responseId);
        // Seen by the responder, the accepted mark on child 1 stays visible, but the unaccepted
        // response's mark is GONE.
        AskJobsTest.login(ravi);
        AskActivity a = openAsk(askId);
        ListView list = (ListView) a.findViewById(R.id.askListView);
        View accepted = list.getChildAt(1).findViewById(R.id.bestResponse_askResponse);
        assertEquals(R.drawable.ic_bestresponse_accepted, drawable(accepted));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.bestResponse_askResponse).getVisibility());
        accepted.performClick();
        // Idling the main looper runs anything the click posted. The stored flag and the drawable
        // staying as they were show that the tap changes nothing for a non-asker.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, stored().getInt("ans_accepted"));
        assertEquals(R.drawable.ic_bestresponse_accepted, drawable(list.getChildAt(1).findViewById(R.id.bestResponse_askResponse)));
    }

    @Test
    public void openAResponseWithItsCommentsItsStoreShareAndSearch() throws Exception {
        // One comment is posted as the responder and then one as the asker. The list shows the
        // newest first, so the asker's comment is child 1 and the responder's is child 2.
        post("/responsecomment/submitComment", "res_id", "" + responseId, "comm_text", "They open at 10 every day");
        AskJobsTest.login(asha);
        post("/responsecomment/submitComment", "res_id", "" + responseId, "comm_text", "Thanks, going there today");
        AskActivity a = openAsk(askId);
        ListView rows = (ListView) a.findViewById(R.id.askListView);
        // Position 1 stands for a tap on the first response row, and AskJobsTest.next gives the
        // ResponseActivity that tap started.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        ResponseActivity r = AskJobsTest.next(a, ResponseActivity.class);
        ListView list = (ListView) r.findViewById(R.id.askListView);
        AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        layout(list);
        View root = r.findViewById(android.R.id.content);
        // The header puts the response's comment in quotes on the first line and the response text
        // below it.
        assertEquals("\"Fresh stock\"\nTry Honey Hut store, 5 Park Street", text(root, R.id.responseText_askResponseHeader));
        assertEquals("Ravi", text(root, R.id.userName_askResponseHeader));
        assertEquals("Comments(2)", text(root, R.id.commentCount_askResponseHeader));
        assertEquals("Thanks, going there today", text(list.getChildAt(1), R.id.commentText_askResponseComment));
        // Comment user names carry a leading space in the row text.
        assertEquals(" Ravi", text(list.getChildAt(2), R.id.userName_askResponseComment));
        assertEquals(R.drawable.ic_bestresponse, drawable(r.findViewById(R.id.bestResponse_askResponseHeader)));

        // Tapping the response text opens the linked store, whose url is the detail path the
        // backend builds for the stored entry_id.
        r.findViewById(R.id.responseText_askResponseHeader).performClick();
        Intent store = shadowOf(r).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(DetailEndpoints.url(backend.store.entries.get(stored().getInt("entry_id"))), store.getStringExtra("url"));
        // Share wraps its intent in a chooser, with the inner intent under EXTRA_INTENT. The
        // shared text is SplashActivity.baseUrl joined with that same detail path.
        shadowOf(r).clickMenuItem(R.id.socialShareIcon);
        Intent chooser = shadowOf(r).getNextStartedActivity();
        assertEquals(SplashActivity.baseUrl + store.getStringExtra("url"),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(r).clickMenuItem(R.id.searchIcon);
        assertEquals(SearchActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        // Once the question entry is deleted on the backend, a fresh open of the response fails,
        // and the screen shows a toast and finishes itself.
        post("/ajax/deleteEntryPoint", "entry_id", "" + askId, "attempt", "2");
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        ResponseActivity gone = AskJobsTest.next(a, ResponseActivity.class);
        AppTestSupport.waitFor(gone::isFinishing);
        assertEquals("Unable to get comments. Please try later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voteUpSwitchDownAndTakeBackOnTheResponseScreen() throws Exception {
        Store.User meena = AppTestSupport.signIn(backend, "Meena", "meena@example.com", "pw3");
        ResponseActivity r = openResponse();
        View root = r.findViewById(android.R.id.content);
        // This is the same up, switch and take-back cycle as in the list, on the header. After the
        // take-back the header shows ic_response_down_vote where the list row shows its selector.
        r.findViewById(R.id.upVote_askResponseHeader).performClick();
        AppTestSupport.waitFor(() -> text(root, R.id.upVoteCount_askResponseHeader).equals("1 Upvote"));
        assertEquals(R.drawable.ic_response_up_vote_active, drawable(r.findViewById(R.id.upVote_askResponseHeader)));
        r.findViewById(R.id.downVote_askResponseHeader).performClick();
        AppTestSupport.waitFor(() -> text(root, R.id.upVoteCount_askResponseHeader).equals("0 Upvotes"));
        assertEquals(R.drawable.ic_response_down_vote_active, drawable(r.findViewById(R.id.downVote_askResponseHeader)));
        assertEquals(2, stored().getJSONObject("votes").getInt("" + meena.id));
        r.findViewById(R.id.downVote_askResponseHeader).performClick();
        AppTestSupport.waitFor(() -> drawable(r.findViewById(R.id.downVote_askResponseHeader)) == R.drawable.ic_response_down_vote);
        assertEquals(0, stored().getJSONObject("votes").length());
    }

    @Test
    public void commentOnAResponse() throws Exception {
        AskJobsTest.login(asha);
        ResponseActivity r = openResponse();
        View root = r.findViewById(android.R.id.content);
        EditText comment = (EditText) r.findViewById(R.id.comment_askResponseHeader);
        comment.setText("Too short");
        // Text under 10 characters is refused locally with a toast, and it is never stored, since
        // the first stored comment is the next one.
        r.findViewById(R.id.sendComment_askResponseHeader).performClick();
        assertEquals("Comment must be atleast 10 characters", ShadowToast.getTextOfLatestToast());
        comment.setText("Is it raw honey or processed?");
        r.findViewById(R.id.sendComment_askResponseHeader).performClick();
        // The first accepted comment raises the header count from 0 to 1.
        AppTestSupport.waitFor(() -> "Comment added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Comments(1)", text(root, R.id.commentCount_askResponseHeader));
        comment.setText("And do they deliver at home?");
        r.findViewById(R.id.sendComment_askResponseHeader).performClick();
        AppTestSupport.waitFor(() -> text(root, R.id.commentCount_askResponseHeader).equals("Comments(2)"));
        ListView list = (ListView) r.findViewById(R.id.askListView);
        layout(list);
        assertEquals("And do they deliver at home?", text(list.getChildAt(1), R.id.commentText_askResponseComment));
        assertEquals(" Asha", text(list.getChildAt(2), R.id.userName_askResponseComment));
        // Stored comments keep posting order, oldest first, while the list shows the newest first;
        // comm_uid records the asker as the author.
        assertEquals("Is it raw honey or processed?", stored().getJSONArray("comments").getJSONObject(0).getString("comm_text"));
        assertEquals(asha.id, stored().getJSONArray("comments").getJSONObject(1).getInt("comm_uid"));
    }

    @Test
    public void aFailedMarkLeavesTheBestResponseAsItWas() throws Exception {
        AskJobsTest.login(asha);
        ResponseActivity r = openResponse();
        // Stopping the backend after the screen has loaded makes the mark request fail. The toast
        // reports no network, the mark keeps its unaccepted drawable and no activity is started.
        backend.stop();
        r.findViewById(R.id.bestResponse_askResponseHeader).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No network available", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bestresponse, drawable(r.findViewById(R.id.bestResponse_askResponseHeader)));
        assertNull(shadowOf(r).getNextStartedActivity());
    }
}
