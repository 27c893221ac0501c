/*
 * Drives the comment features of the post and store detail screens and of CommentsActivity under
 * Robolectric, against an in-process backend that setUp starts fresh for each test and tearDown
 * stops. setUp creates a poster and one price entry. Tests fill that entry's comments list
 * directly through comment(), or read it back after UI actions. Screens are opened with
 * DetailJobsTest.open, which waits for the progress bar to hide. Checks that follow a click wait
 * on AppTestSupport.waitFor, because the screen changes only after the backend answers.
 */
package com.zenvomex.mobileapp;

import static com.zenvomex.mobileapp.DetailJobsTest.open;
import static com.zenvomex.mobileapp.DetailJobsTest.seed;
import static com.zenvomex.mobileapp.DetailJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments on the detail screens and in CommentsActivity. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    Backend backend;
    Store.User poster;
    /**
     * The entry every test comments on; tests that seed comments do so before open() so the loaded
     * screen already lists them.
     */
    Store.Entry post;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        poster = backend.store.newUser();
        poster.name = "Asha";
        post = seed(backend, 4, poster, "product_name", "Pixel 8", "price", "Rs. 52,000", "store_name", "Metro Mobiles");
    }

    @After
    public void tearDown() {
        // Stopping the backend here, with a new one started in setUp, keeps one test's entries and
        // sign-ins out of the next.
        backend.stop();
    }

    /**
     * Appends a comment straight to the post's in-memory list without going through the app,
     * taking its id from the store's nextId. Tests pass 0 for a top-level comment, or another
     * comment's id to make a reply to it.
     */
    Store.Comment comment(Store.User by, String text, int parentId) {
        Store.Comment c = new Store.Comment();
        c.id = backend.store.nextId();
        c.entryId = post.id;
        c.userId = by.id;
        c.text = text;
        c.parentId = parentId;
        post.comments.add(c);
        return c;
    }

    @Test
    public void commentOnAPostInline() throws Exception {
        AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        PostActivity a = open(PostActivity.class, post);
        // The send box starts hidden; tapping the comment block is what reveals it.
        assertEquals(View.GONE, a.findViewById(R.id.sendCommentLayout_postDetails).getVisibility());
        a.findViewById(R.id.userCommentBlock_postDetails).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.sendCommentLayout_postDetails).getVisibility());

        // Sending with the box still empty only raises a toast and stores nothing.
        a.findViewById(R.id.sendComment_postDetails).performClick();
        assertEquals("Enter a comment", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.currentUserComment_postDetails)).setText("Is the bill included?");
        a.findViewById(R.id.sendComment_postDetails).performClick();
        // The comment reaches the screen only after the backend replies, so the toast and label
        // checks wait for the first preview slot to fill.
        AppTestSupport.waitFor(() -> text(a, R.id.comment1_postDetails).equals("Is the bill included?"));
        assertEquals("Your comment is submitted", ShadowToast.getTextOfLatestToast());
        assertEquals("Add comment (1)", text(a, R.id.labelCommentBlock_postDetails));
        // The author line is shown with a leading space, as " by <name>".
        assertEquals(" by Ravi", text(a, R.id.commentUserName1_postDetails));
        assertEquals("Is the bill included?", post.comments.get(0).text);
    }

    @Test
    public void commentingNeedsASignInAndKeepsAtMost500Characters() throws Exception {
        // No one is signed in here, so sending opens a login dialog instead of posting.
        PostActivity a = open(PostActivity.class, post);
        ((EditText) a.findViewById(R.id.currentUserComment_postDetails)).setText("Nice");
        a.findViewById(R.id.sendComment_postDetails).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login);
        assertTrue(login.isShowing());
        assertTrue(post.comments.isEmpty());

        Store.Entry shop = seed(backend, 14, poster, "store_name", "Metro Mobiles");
        AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        StoreActivity s = open(StoreActivity.class, shop);
        // new char[620] is filled with '\0', and replacing that with 'x' gives a 620-character
        // string.
        String longText = new String(new char[620]).replace('\0', 'x');
        ((EditText) s.findViewById(R.id.currentUserComment_storeDetails)).setText(longText);
        s.findViewById(R.id.sendComment_storeDetails).performClick();
        // Waits for both the backend list and the "View all" label, because the store screen
        // updates after the stored comment comes back.
        AppTestSupport.waitFor(() -> !shop.comments.isEmpty() && text(s, R.id.viewAllComments_storeDetails).equals("View all 1 comments"));
        // The 620 characters typed are stored cut to 500.
        assertEquals(500, shop.comments.get(0).text.length());
    }

    @Test
    public void deleteOneOwnCommentInline() throws Exception {
        Store.User me = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        comment(poster, "First", 0);
        Store.Comment mine = comment(me, "Mine", 0);
        comment(poster, "Answer to mine", mine.id);
        // With one own comment, one comment by the poster and a reply to the own comment, the
        // preview puts the newer top-level comment "Mine" in slot 1.
        PostActivity a = open(PostActivity.class, post);
        assertEquals("Mine", text(a, R.id.comment1_postDetails));
        // Only the signed-in user's own comment gets a delete control; slot 2 holds the poster's
        // comment, so its control stays hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.comeDelete1_postDetails).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.comeDelete2_postDetails).getVisibility());

        a.findViewById(R.id.comeDelete1_postDetails).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure, you want to delete this comment?",
                ((TextView) confirm.findViewById(R.id.name_confirmationDialog)).getText().toString());
        confirm.findViewById(R.id.yesButton_confirmationDialog).performClick();
        // Slot 1 is hidden once the delete completes; the label and store checks come after that.
        AppTestSupport.waitFor(() -> a.findViewById(R.id.userComments1_postDetails).getVisibility() == View.GONE);
        assertEquals("View all 1 comments", text(a, R.id.viewAllComments_postDetails));
        // One comment is left, not two: deleting "Mine" also removed the reply whose parentId
        // pointed at it.
        assertEquals(1, post.comments.size());
        assertEquals("First", post.comments.get(0).text);
    }

    /**
     * Measures and lays out the list at 480 by 4000 pixels so that the ListView creates its row
     * views; without a layout pass getChildAt returns null. Each call lays the list out again, so
     * the rows match the adapter's current data.
     */
    static ListView list(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.commentsListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void allCommentsReplyDeleteAndBackToThePreview() throws Exception {
        Store.User me = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "secret");
        Store.Comment first = comment(poster, "First", 0);
        comment(me, "Second", 0);
        PostActivity a = open(PostActivity.class, post);
        a.findViewById(R.id.moreCommentLayout_postDetails).performClick();
        // The preview starts CommentsActivity for a result; Robolectric does not launch it, so the
        // test builds it from the recorded intent.
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        CommentsActivity c = Robolectric.buildActivity(CommentsActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> list(c).getCount() == 2);
        // Position 0 holds "Second", the comment added later, so the full list is ordered newest
        // first.
        assertEquals("Second", ((Comments) list(c).getItemAtPosition(0)).text);

        // Clicking row 1, the poster's "First", makes it the target of the next send, so the new
        // comment is stored with first.id as its parentId.
        list(c).performItemClick(list(c).getChildAt(1), 1, 1);
        ((EditText) c.findViewById(R.id.currentUserComment_comments)).setText("Reply to first");
        c.findViewById(R.id.sendComment_comments).performClick();
        AppTestSupport.waitFor(() -> list(c).getCount() == 3);
        // Index 2, because the backend appends the new reply after the two seeded comments.
        assertEquals(first.id, post.comments.get(2).parentId);
        assertEquals("Reply to first", ((Comments) list(c).getItemAtPosition(2)).text);
        // The reply row carries level 2 in the adapter item.
        assertEquals(2, ((Comments) list(c).getItemAtPosition(2)).level);

        View row = list(c).getChildAt(0);
        // Row 1 is the poster's comment, so it has no delete control; row 0 is the user's own
        // "Second".
        assertEquals(View.GONE, list(c).getChildAt(1).findViewById(R.id.delete_commentItem).getVisibility());
        row.findViewById(R.id.delete_commentItem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_confirmationDialog).performClick();
        // The list drops the row as soon as the deletion is confirmed, before the backend
        // finishes; the store is checked only after the wait.
        assertEquals(2, list(c).getCount());
        AppTestSupport.waitFor(() -> post.comments.size() == 2);
        assertEquals(2, post.comments.size());

        c.onBackPressed();
        // Hands CommentsActivity's result intent back to the preview by hand, which then shows the
        // remaining comment and its reply in slots 1 and 2.
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals("View all 2 comments", text(a, R.id.viewAllComments_postDetails));
        assertEquals("First", text(a, R.id.comment1_postDetails));
        assertEquals("Reply to first", text(a, R.id.comment2_postDetails));
        assertEquals(View.VISIBLE, a.findViewById(R.id.userComments2_postDetails).getVisibility());
    }
}
