/*
 * Tests push notifications end to end against an in-process backend that is started fresh for each
 * test. They cover a signed-in feed registering for push and loading the unread count, the
 * notifications list with its avatars and its accept and reject buttons, and push broadcasts
 * handled by the receiver. Each test drives activities through Robolectric, then polls with
 * AppTestSupport.waitFor until background work has changed the views or the backend's Store
 * objects, which it reads directly. Other members act as separate devices: otherDevice signs each
 * one in once over plain HTTP and keeps its session cookie, so their requests reach the backend as
 * that member.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.zenvomex.mobileapp.notifications.NotificationsActivity;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push registration and messages, the unread count, the notifications screen and image loading. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    /**
     * Started in setUp and stopped in tearDown; its store is read and changed directly by the
     * tests.
     */
    private Backend backend;
    private Context app;
    /**
     * Session cookie per Store.User id, taken from the Set-Cookie header of each response in call.
     */
    private final Map<Integer, String> cookies = new HashMap<Integer, String>();

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        // The count is a static field that outlives activities and tests, so it is reset here;
        // otherwise the first waitFor could be satisfied by a count left over from an earlier
        // test.
        FeedActivity.notificationCount = 0;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The signed-in feed registers for push, shows the unread count, opens the list. */
    @Test
    public void feedRegistersForPushShowsTheCountAndTheListAnswersFriendRequests() throws Exception {
        Store.User asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        Store.User ravi = member("Ravi", "ravi@example.com");
        // Ravi has a stored 40x30 image and Meena has none, so the list must show one served
        // avatar and one placeholder.
        ravi.image = backend.store.saveImage(jpeg(40, 30));
        Store.User meena = member("Meena", "meena@example.com");
        otherDevice(ravi, "/user/requestfriend?req_id=" + asha.id);
        otherDevice(meena, "/user/requestfriend?req_id=" + asha.id);

        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, new Intent()).setup().get();
        // Waits for two things: the feed has fetched the count of 2, and push registration has
        // stored the same id in the backend user and in the gcm_notifications preferences.
        AppTestSupport.waitFor(() -> FeedActivity.notificationCount == 2 && !asha.regId.isEmpty()
                && app.getSharedPreferences("gcm_notifications", 0).contains("gcm_registration_id"));
        assertEquals(app.getSharedPreferences("gcm_notifications", 0).getString("gcm_registration_id", null), asha.regId);
        CategoryExploreFragment explore = (CategoryExploreFragment) feed.getSupportFragmentManager()
                .findFragmentByTag(feed.getTabFragmentC());
        assertEquals(R.drawable.ic_notification_actionbar_2, shadowOf(explore.notificationItem.getIcon()).getCreatedFromResId());

        shadowOf(feed).clickMenuItem(R.id.notificationIcon);
        // Clicking the menu item only records a started intent; the test builds the notifications
        // screen from that intent.
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.notificationsListView);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // Opening the list has cleared Asha's unread count on the server.
        assertEquals(0, asha.unread);
        // Lays the rows out so getChildAt returns them; Meena's later request comes first.
        shadowOf(list).populateItems();
        assertEquals("Meena has sent you a friend request", text(list.getChildAt(0)));
        assertEquals("Ravi has sent you a friend request", text(list.getChildAt(1)));
        ImageView avatar = (ImageView) list.getChildAt(1).findViewById(R.id.userImage_notificationFR);
        // The avatar loads asynchronously; its 40x30 size proves it is Ravi's stored image and not
        // a placeholder.
        AppTestSupport.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap served = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(40, served.getWidth());
        assertEquals(30, served.getHeight());
        ImageView noImage = (ImageView) list.getChildAt(0).findViewById(R.id.userImage_notificationFR);
        AppTestSupport.waitFor(() -> shadowOf(noImage.getDrawable()).getCreatedFromResId() == R.drawable.ic_no_image);
        assertEquals(R.drawable.ic_no_image, shadowOf(noImage.getDrawable()).getCreatedFromResId());

        // Accepting removes Ravi's row, so after the rows are laid out again Meena's row is at
        // index 0 for the reject.
        list.getChildAt(1).findViewById(R.id.acceptButton_notificationFR).performClick();
        AppTestSupport.waitFor(() -> asha.friends.contains(ravi.id));
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.rejectButton_notificationFR).performClick();
        AppTestSupport.waitFor(() -> asha.friendRequests.isEmpty());
        // Footer views are subtracted, so this checks that no request rows remain.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertTrue(ravi.friends.contains(asha.id));
        assertFalse(asha.friends.contains(meena.id) || meena.friends.contains(asha.id));
        // Accepting sends Ravi a notification with action id 16, while rejecting sends Asha
        // nothing.
        assertEquals(16, ravi.notifications.get(0).get("action_id"));
        assertTrue(asha.notifications.isEmpty());
    }

    /** No notifications gives the empty footer; a guest's screen closes at once. */
    @Test
    public void notificationsScreenShowsTheEmptyFooterAndClosesForAGuest() throws Exception {
        // No one is signed in yet, so the screen finishes right after setup.
        assertTrue(Robolectric.buildActivity(NotificationsActivity.class, new Intent()).setup().get().isFinishing());

        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, new Intent()).setup().get();
        TextView footer = (TextView) screen.findViewById(R.id.footer);
        AppTestSupport.waitFor(() -> footer.getText().toString().equals("No notifications"));
        assertEquals("No notifications", footer.getText().toString());
        assertFalse(screen.isFinishing());
    }

    /** A push for the signed-in user sets the count and posts the one notification that opens the list. */
    @Test
    public void pushMessageSetsTheCountAndPostsTheNotification() throws Exception {
        Store.User asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        Robolectric.buildActivity(FeedActivity.class, new Intent()).setup();
        // Waiting for registration also lets the feed's own count fetch finish, so that fetch
        // cannot overwrite the count the push sets below.
        AppTestSupport.waitFor(() -> !asha.regId.isEmpty()); // its count and push registration are done

        app.sendBroadcast(push("0", asha.id, 3, "Ravi has sent you a friend request"));
        // Runs the main-looper work queued by the broadcast before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, FeedActivity.notificationCount);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(GCMBroadcastReceiver.NOTIFICATION_ID);
        // The title ends with the pushed count, and DEFAULT_ALL means the first notification uses
        // the default sound, vibration and lights.
        assertTrue(n.extras.getString(Notification.EXTRA_TITLE).endsWith(" (3)"));
        assertEquals("Ravi has sent you a friend request", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationsActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(Notification.DEFAULT_ALL, n.defaults);
    }

    /** A push for another account is dropped, a canonical id replaces the stored one, sound at most once in 2 min. */
    @Test
    public void pushRulesDropOtherAccountsKeepCanonicalIdsAndQuietRepeats() throws Exception {
        Store.User asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The user_id differs from the signed-in user's, so nothing is posted.
        app.sendBroadcast(push("0", asha.id + 1, 5, "not for Asha"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(GCMBroadcastReceiver.NOTIFICATION_ID));

        // A canonical id other than "0" replaces the stored registration id and posts no
        // notification.
        app.sendBroadcast(push("new-registration-id", asha.id, 5, "x"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(GCMBroadcastReceiver.NOTIFICATION_ID));
        assertEquals("new-registration-id", app.getSharedPreferences("gcm_notifications", 0).getString("gcm_registration_id", null));

        // Two pushes in a row: the second replaces the first under the same notification id, and
        // its defaults are 0 because the first one already made a sound within two minutes.
        app.sendBroadcast(push("0", asha.id, 1, "first"));
        app.sendBroadcast(push("0", asha.id, 2, "second"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(nm).getNotification(GCMBroadcastReceiver.NOTIFICATION_ID);
        assertEquals("second", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, n.defaults);
    }

    /**
     * Every extra is a string, so the id and count are concatenated with "" to build the intent a
     * GCM message would bring.
     */
    private static Intent push(String canonicalId, int userId, int count, String msg) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("canonical_id", canonicalId)
                .putExtra("user_id", "" + userId).putExtra("count", "" + count).putExtra("msg", msg);
    }

    private static String text(View row) {
        // The view id is used as spelled in the row layout.
        return ((TextView) row.findViewById(R.id.descripion_notificationFR)).getText().toString();
    }

    /** A registered member with a password. */
    private Store.User member(String name, String email) {
        // newUser assigns the id; the password is derived from the name so that otherDevice can
        // sign the member in.
        Store.User u = backend.store.newUser();
        u.name = name;
        u.email = email;
        u.password = "pw-" + name;
        return u;
    }

    /** A call from the member's own device: signed in there, with its own session cookie. */
    private String otherDevice(Store.User u, String pathAndQuery) throws Exception {
        // The member signs in only on their first call. The empty entry is put first, so the
        // sign-in request sends an empty Cookie header, and later calls do not sign in again.
        if (!cookies.containsKey(u.id)) {
            cookies.put(u.id, "");
            call(u, "/mobile/verifyUser?email=" + u.email + "&password=" + u.password);
        }
        return call(u, pathAndQuery);
    }

    private String call(Store.User u, String pathAndQuery) throws Exception {
        // Each call opens a new connection; reading a header sends the request, so the cookie must
        // be set before that.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + pathAndQuery).openConnection();
        c.setRequestProperty("Cookie", cookies.get(u.id));
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) {
            // Only the name=value part before the first ';' is kept and the attributes are
            // dropped, so "s=1; Path=/" is stored as "s=1".
            cookies.put(u.id, set.split(";")[0]);
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /**
     * Built with desktop ImageIO because the bytes go straight into the backend's store and never
     * pass through Android's Bitmap.
     */
    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
