/*
 * Drives the follower, following, friend, badge and people list screens under Robolectric against
 * a local backend. Each test seeds users and their links straight into the backend's store and
 * opens a profile with profile(0) for the setup user or profile(id) for another. It then clicks
 * into a list activity and waits for that activity's count text. Next it lays the list out so its
 * row views exist, and reads or clicks them. The store is read back to confirm that clicks reached
 * the server. Setup starts a backend, sets the location service coordinates and signs one user in,
 * and teardown stops that backend.
 */
package com.zenvomex.mobileapp;

import static com.zenvomex.mobileapp.ProfileJobsTest.next;
import static com.zenvomex.mobileapp.ProfileJobsTest.profile;
import static com.zenvomex.mobileapp.ProfileJobsTest.text;
import static com.zenvomex.mobileapp.ProfileJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.zenvomex.mobileapp.network.HttpHelper;
import com.zenvomex.mobileapp.notifications.NotificationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Followers, following, friends (with the request answered from the notifications), badges, people. */
@RunWith(RobolectricTestRunner.class)
public class SocialListJobsTest {
    /**
     * Backend started for each test; its store is edited directly to seed follows, friends and
     * entries, and read back to confirm what the screens sent.
     */
    private Backend backend;
    /**
     * The user signed in during setup; tests add ids to its following collection and check its
     * friends and friendRequests after clicks.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Coordinates are set before the sign-in and stay in the location service's static fields
        // for the rest of the test.
        LocationService.curLat = 12.9716;
        LocationService.curLng = 77.5946;
        me = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs a stored user in again, as LoginTask2 leaves it: the session and the prefs. */
    private static void signInAs(Store.User u) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Posting the credentials opens a server session for this user, and the prefs written next
        // make the app read this user's id and name locally. Both are needed to switch back after
        // another account signed in, as the friend request test does with Ravi.
        HttpHelper.postMultipart("/mobile/verifyUser", new String[][] {{"email", u.email}, {"password", u.password}}, app);
        app.getSharedPreferences("UserDetails", 0).edit().putInt("userId", u.id).putString("name", u.name)
                .putString("email", u.email).putString("password", u.password).commit();
    }

    /**
     * ListView creates child row views only on layout. It is measured and laid out at 480 by 20000
     * pixels, tall enough that every row of these small lists becomes a child and getChildAt(row)
     * matches the adapter position.
     */
    static ListView laidOut(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    /**
     * Row index is a child index, so this is valid only on a list that laidOut has just laid out.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static Button followButton(ListView list, int row) {
        return (Button) list.getChildAt(row).findViewById(R.id.followButton_userListItem);
    }

    /**
     * Clicks the followers area of the given profile and picks up the started activity with next.
     * It waits until the count text equals the expected string, such as "2 followers" or "1
     * follower", which marks the list as loaded.
     */
    private static MyFollowersListActivity followers(Activity from, String count) throws Exception {
        from.findViewById(R.id.followersLayout_profile).performClick();
        MyFollowersListActivity a = next(from, MyFollowersListActivity.class);
        AppTestSupport.waitFor(() -> a.countTV.getText().toString().equals(count));
        return a;
    }

    @Test
    public void followersListOpensAFollowersProfile() throws Exception {
        Store.User ravi = user(backend, "Ravi");
        Store.User meena = user(backend, "Meena");
        // Ravi and Meena both follow the setup user, who follows only Meena, so row 0 (Ravi) shows
        // Follow and row 1 (Meena) shows Following.
        ravi.following.add(me.id);
        meena.following.add(me.id);
        me.following.add(meena.id);
        MyFollowersListActivity a = followers(profile(0), "2 followers");
        assertEquals("Followers", a.getSupportActionBar().getTitle());
        ListView list = laidOut(a, R.id.usersListView);
        assertEquals("Ravi K", rowText(list, 0, R.id.name_userListItem));
        assertEquals("Mumbai", rowText(list, 0, R.id.city_userListItem));
        assertEquals("Follow", followButton(list, 0).getText().toString());
        assertEquals("Following", followButton(list, 1).getText().toString());
        // Clicking a row starts the user profile with the follower's id in the user_id extra.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ravi.id, intent.getIntExtra("user_id", 0));
        UserProfileActivity p = ProfileJobsTest.loaded(intent);
        assertEquals("Profile", p.getSupportActionBar().getTitle());
        assertEquals("Ravi K", text(p, R.id.userName_profile));
        // Another user's profile shows Follow and the add-friend button; the following count is 1
        // because Ravi follows only the setup user.
        assertEquals("Follow", p.editOrFollowButton.getText().toString());
        assertEquals(View.VISIBLE, p.addFriendButton.getVisibility());
        assertEquals("1", text(p, R.id.followingCount_profile));
    }

    @Test
    public void followBackFromTheFollowersListKeepsItsStateWhenRowsAreRebound() throws Exception {
        Store.User ravi = user(backend, "Ravi");
        ravi.following.add(me.id);
        MyFollowersListActivity a = followers(profile(0), "1 follower");
        ListView list = laidOut(a, R.id.usersListView);
        // The button text flips at once, before the server answers; the wait below checks that the
        // store caught up.
        followButton(list, 0).performClick();
        assertEquals("Following", followButton(list, 0).getText().toString());
        AppTestSupport.waitFor(() -> me.following.contains(ravi.id));
        ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // The adapter was told its data changed, so laying out again rebinds the rows. Still
        // reading Following proves that the adapter's data keeps the state, not just the old row
        // view.
        list = laidOut(a, R.id.usersListView);
        assertEquals("Following", followButton(list, 0).getText().toString());
        followButton(list, 0).performClick();
        assertEquals("Follow", followButton(list, 0).getText().toString());
        AppTestSupport.waitFor(() -> !me.following.contains(ravi.id));
        // No failure toast means both the follow and the unfollow request succeeded.
        assertFalse(ShadowToast.showedToast("Unable to process, please try later"));
    }

    @Test
    public void followingListUnfollowsAndHidesTheButtonOnOnesOwnRow() throws Exception {
        Store.User ravi = user(backend, "Ravi");
        Store.User meena = user(backend, "Meena");
        // The setup user follows Ravi and Meena, and Ravi follows only the setup user; these links
        // drive all three lists checked below.
        me.following.add(ravi.id);
        me.following.add(meena.id);
        ravi.following.add(me.id);
        UserProfileActivity p = profile(0);
        p.findViewById(R.id.followingLayout_profile).performClick();
        IAmFollowingListActivity a = next(p, IAmFollowingListActivity.class);
        AppTestSupport.waitFor(() -> a.countTV.getText().toString().equals("2 following"));
        ListView list = laidOut(a, R.id.usersListView);
        assertEquals("Meena K", rowText(list, 1, R.id.name_userListItem));
        // Unfollowing Meena on row 1 must leave Ravi in the following set.
        followButton(list, 1).performClick();
        assertEquals("Follow", followButton(list, 1).getText().toString());
        AppTestSupport.waitFor(() -> !me.following.contains(meena.id));
        assertTrue(me.following.contains(ravi.id));
        // Ravi's list: he follows only me, so my row has no button; Meena follows nobody.
        UserProfileActivity rp = profile(ravi.id);
        rp.findViewById(R.id.followingLayout_profile).performClick();
        IAmFollowingListActivity b = next(rp, IAmFollowingListActivity.class);
        AppTestSupport.waitFor(() -> b.countTV.getText().toString().equals("1 following"));
        assertEquals(View.GONE, followButton(laidOut(b, R.id.usersListView), 0).getVisibility());
        UserProfileActivity mp = profile(meena.id);
        mp.findViewById(R.id.followingLayout_profile).performClick();
        IAmFollowingListActivity c = next(mp, IAmFollowingListActivity.class);
        // An empty list shows this text instead of a zero count.
        AppTestSupport.waitFor(() -> c.countTV.getText().toString().equals("None following yet"));
    }

    @Test
    public void anAcceptedFriendRequestListsBothAsFriends() throws Exception {
        // Ravi signs in as a second account, so the friend request below is sent under his
        // session.
        Store.User ravi = AppTestSupport.signIn(backend, "Ravi", "ravi@example.com", "pw2");
        UserProfileActivity asRavi = profile(me.id);
        asRavi.addFriendButton.performClick();
        // isPending becomes 1 once the request is answered, and only then is it safe to switch the
        // session back.
        AppTestSupport.waitFor(() -> asRavi.isPending == 1);
        signInAs(me);
        UserProfileActivity p = profile(0);
        assertEquals("1", p.notificationsCount.getText().toString());
        p.findViewById(R.id.notificationsLayout_profile).performClick();
        NotificationsActivity n = next(p, NotificationsActivity.class);
        // Waits for the notifications list to report two items before any row is read.
        AppTestSupport.waitFor(() -> ((ListView) n.findViewById(R.id.notificationsListView)).getCount() == 2);
        ListView list = laidOut(n, R.id.notificationsListView);
        assertEquals("Ravi has sent you a friend request",
                ((TextView) list.getChildAt(0).findViewById(R.id.descripion_notificationFR)).getText().toString());
        list.getChildAt(0).findViewById(R.id.acceptButton_notificationFR).performClick();
        // Accepting adds each user to the other's friends and empties the setup user's pending
        // requests.
        AppTestSupport.waitFor(() -> me.friends.contains(ravi.id));
        assertTrue(ravi.friends.contains(me.id));
        assertTrue(me.friendRequests.isEmpty());
        UserProfileActivity again = profile(0);
        assertEquals("1", text(again, R.id.friendsCount_profile));
        again.findViewById(R.id.friendsLayout_profile).performClick();
        FriendsListActivity f = next(again, FriendsListActivity.class);
        AppTestSupport.waitFor(() -> f.countTV.getText().toString().equals("1 friend"));
        ListView friends = laidOut(f, R.id.usersListView);
        assertEquals("Ravi", rowText(friends, 0, R.id.name_userListItem));
        // performItemClick goes through the list's item click listener rather than the row view's
        // own click.
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        UserProfileActivity rp = ProfileJobsTest.loaded(shadowOf(f).getNextStartedActivity());
        assertEquals("Ravi", text(rp, R.id.userName_profile).trim());
        // Already friends, so the add-friend button is hidden on Ravi's profile.
        assertEquals(View.GONE, rp.addFriendButton.getVisibility());
    }

    @Test
    public void badgesListShowsEarnedBadgesOrSaysNoneWereEarned() throws Exception {
        // Two entries stored for the setup user give the two badges counted on the profile and
        // listed below.
        backend.store.newEntry(4, me.id).data.put("product_name", "Rice");
        backend.store.newEntry(14, me.id).data.put("store_name", "Corner Shop");
        UserProfileActivity p = profile(0);
        assertEquals("2 Badges", text(p, R.id.noOfBadges_profile));
        p.findViewById(R.id.badgesLayout_profile).performClick();
        BadgesListActivity b = next(p, BadgesListActivity.class);
        // Waiting on the adapter count ensures both rows are loaded before the list is laid out.
        AppTestSupport.waitFor(() -> b.badgesAdapter.getCount() == 2);
        ListView list = laidOut(b, R.id.notificationsListView);
        assertEquals(2, list.getCount());
        assertEquals("Price Scout", rowText(list, 0, R.id.name_searchItem));
        assertEquals("Shared a first store", rowText(list, 1, R.id.description_searchItem));
        // A freshly added user has no entries, so the profile shows zero badges and the list's
        // footer carries the empty message.
        UserProfileActivity rp = profile(user(backend, "Ravi").id);
        assertEquals("0 Badges", text(rp, R.id.noOfBadges_profile));
        rp.findViewById(R.id.badgesLayout_profile).performClick();
        BadgesListActivity none = next(rp, BadgesListActivity.class);
        AppTestSupport.waitFor(() -> ((TextView) none.footerView.findViewById(R.id.footer)).getText().toString()
                .equals("No badges earned"));
    }

    @Test
    public void peopleListThatCannotBeLoadedClosesWithAMessage() throws Exception {
        // Stopping the backend first makes the people request fail, which must finish the activity
        // with a toast.
        backend.stop();
        UsersListActivity a = Robolectric.buildActivity(UsersListActivity.class,
                new Intent().putExtra("url", "thank/getThankedUsers/?tid=4&eid=1")).setup().get();
        AppTestSupport.waitFor(a::isFinishing);
        assertEquals("Unable to get people list. Try later.", ShadowToast.getTextOfLatestToast());
        // A new backend is started so tearDown has a running one to stop.
        backend = AppTestSupport.startBackend();
    }
}
