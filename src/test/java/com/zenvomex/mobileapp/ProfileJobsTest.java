/*
 * Tests the profile screens against a fresh in-process backend. It covers the own profile opened
 * from the side menu, another member's profile with its follow and friend-request buttons, editing
 * details and the photo, setting the home location through a dialog and a map, email settings, and
 * a guest signing in from a profile. setUp sets a current position in LocationService's static
 * fields and signs Asha in, so each test starts as her. Static helpers create members, open a
 * profile with the extras that a user name or picture puts, wait until it has loaded, and follow
 * the next started activity. Tests change the backend's Store objects directly, then check both
 * the screen and the store.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import backend.Backend;
import backend.Store;

import com.zenvomex.mobileapp.maps.MarkOnMapActivity;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profiles: own and another's, follow, friend request, edit and photo, home location, settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private Backend backend;
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // A fix that the app resolves to "Bangalore" in the tests below; it is static state, so it
        // is set again before each test.
        LocationService.curLat = 12.9716;
        LocationService.curLng = 77.5946;
        me = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        // Set after sign-in, so the profile shows "Asha Rao" as its full name.
        me.lastName = "Rao";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A row of the side menu as the user sees it: the fragment's view, drawn over the behind layout. */
    static View sideMenu(FeedActivity feed, int id) {
        // Searching through the fragment's own view reaches the rows the user actually taps.
        return feed.getSupportFragmentManager().findFragmentById(R.id.frame).getView().findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A member without email or password, so this member cannot sign in; tests only view them or
     * act toward them.
     */
    static Store.User user(Backend backend, String name) {
        Store.User u = backend.store.newUser();
        u.name = name;
        u.lastName = "K";
        u.city = "Mumbai";
        return u;
    }

    /** The profile screen opened with the extras that a user name or picture puts, once loaded. */
    static UserProfileActivity profile(int userId) throws Exception {
        // A user_id of 0 opens the signed-in user's own profile, as the side menu does; the
        // current fix goes along as the viewer's position.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("user_id", userId).putExtra("user_lat", LocationService.curLat)
                .putExtra("user_lng", LocationService.curLng);
        return loaded(intent);
    }

    static UserProfileActivity loaded(Intent intent) throws Exception {
        UserProfileActivity p = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        // The edit or follow button appears only after the profile data has loaded, so its
        // visibility serves as the loaded signal.
        AppTestSupport.waitFor(() -> p.editOrFollowButton.getVisibility() == View.VISIBLE);
        return p;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Fails at once if the activity started was of a different class, before any attempt to
        // build it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void ownProfileFromTheSideMenuShowsCountsCurrentCityAndUnreadNotifications() throws Exception {
        // Ravi following Asha makes 1 follower, and one entry owned by Asha makes "1 Activities".
        user(backend, "Ravi").following.add(me.id);
        backend.store.newEntry(4, me.id).data.put("product_name", "Rice 5kg");
        me.unread = 2;
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, new Intent()).setup().get();
        AppTestSupport.waitFor(() -> true);
        sideMenu(feed, R.id.userLayout_sideMenu).performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        // The side menu opens the own profile with id 0, not with Asha's real id.
        assertEquals(0, next.getIntExtra("user_id", -1));
        UserProfileActivity p = loaded(next);
        // The city name is resolved asynchronously from the fix, so the test waits for it before
        // reading the other fields.
        AppTestSupport.waitFor(() -> text(p, R.id.currentLocation_profile).equals("Bangalore"));
        assertEquals("My Profile", p.getSupportActionBar().getTitle());
        assertEquals("Asha Rao", text(p, R.id.userName_profile));
        assertEquals("1", text(p, R.id.followersCount_profile));
        assertEquals("0", text(p, R.id.followingCount_profile));
        assertEquals("1 Activities", text(p, R.id.noOfPosts_profile));
        assertEquals("1 Badge", text(p, R.id.noOfBadges_profile));
        assertEquals("Edit profile", p.editOrFollowButton.getText().toString());
        assertEquals(View.GONE, p.addFriendButton.getVisibility());
        assertEquals("Bangalore", text(p, R.id.homeLocation_profile));
        assertEquals("Bangalore", text(p, R.id.currentLocation_profile));
        assertEquals(View.VISIBLE, p.findViewById(R.id.settingsLayout_profile).getVisibility());
        assertEquals(View.VISIBLE, p.notificationsCount.getVisibility());
        // The badge shows the unread count kept in the store.
        assertEquals("2", p.notificationsCount.getText().toString());
    }

    @Test
    public void notificationCountUpdatesHideTheBadgeAtZero() throws Exception {
        me.unread = 3;
        UserProfileActivity p = profile(0);
        assertEquals("3", p.notificationsCount.getText().toString());
        // The feed store pushes count changes into the open profile at once, with no waiting; a
        // count of 0 hides the badge.
        SharedSingletons.getFeedStore().setNotificationsCount(5);
        assertEquals("5", p.notificationsCount.getText().toString());
        SharedSingletons.getFeedStore().setNotificationsCount(0);
        assertEquals(View.GONE, p.notificationsCount.getVisibility());
    }

    @Test
    public void withoutALocationFixTheCityIsNaAndAFollowerOpensThroughTheLocationScreen() throws Exception {
        // A latitude of 0 counts as having no fix, so the current city reads "NA".
        LocationService.curLat = 0;
        user(backend, "Ravi").following.add(me.id);
        UserProfileActivity p = profile(0);
        assertEquals("NA", text(p, R.id.currentLocation_profile));
        p.findViewById(R.id.followersLayout_profile).performClick();
        MyFollowersListActivity f = next(p, MyFollowersListActivity.class);
        AppTestSupport.waitFor(() -> f.countTV.getText().toString().equals("1 follower"));
        // Tapping a follower row starts MyLocationActivity marked with user_profile "yes", not the
        // profile screen.
        SocialListJobsTest.laidOut(f, R.id.usersListView).getChildAt(0).performClick();
        Intent intent = shadowOf(f).getNextStartedActivity();
        assertEquals(MyLocationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("yes", intent.getStringExtra("user_profile"));
    }

    @Test
    public void followAndUnfollowAnotherUser() throws Exception {
        Store.User ravi = user(backend, "Ravi");
        UserProfileActivity p = profile(ravi.id);
        assertEquals("Profile", p.getSupportActionBar().getTitle());
        assertEquals("Ravi K", text(p, R.id.userName_profile));
        assertEquals("Mumbai", text(p, R.id.homeLocation_profile));
        assertEquals(View.GONE, p.findViewById(R.id.settingsLayout_profile).getVisibility());
        assertEquals("Follow", p.editOrFollowButton.getText().toString());
        // Ravi's account gone meanwhile: the server refuses, and the button and count stay.
        backend.store.users.remove(ravi.id);
        // The server refuses because Ravi is missing, and the label and count stay as they were.
        // Ravi is then put back under the same id before the successful follow.
        p.editOrFollowButton.performClick();
        AppTestSupport.waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Follow", p.editOrFollowButton.getText().toString());
        assertEquals("0", text(p, R.id.followersCount_profile));
        backend.store.users.put(ravi.id, ravi);
        p.editOrFollowButton.performClick();
        // A successful follow changes the label, the followers count and Asha's following set; the
        // next click reverses all three.
        AppTestSupport.waitFor(() -> p.editOrFollowButton.getText().toString().equals("Following"));
        assertEquals("1", text(p, R.id.followersCount_profile));
        assertTrue(me.following.contains(ravi.id));
        p.editOrFollowButton.performClick();
        AppTestSupport.waitFor(() -> p.editOrFollowButton.getText().toString().equals("Follow"));
        assertEquals("0", text(p, R.id.followersCount_profile));
        assertFalse(me.following.contains(ravi.id));
    }

    @Test
    public void friendRequestIsSentOnceAndStaysPending() throws Exception {
        Store.User ravi = user(backend, "Ravi");
        UserProfileActivity p = profile(ravi.id);
        assertEquals("Add friend", p.addFriendButton.getText().toString());
        // Ravi's account gone meanwhile: the server refuses, and the request is not taken as sent.
        backend.store.users.remove(ravi.id);
        // The refused request leaves isPending at 0, so a second attempt is still allowed.
        p.addFriendButton.performClick();
        AppTestSupport.waitFor(() -> "No such request".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, p.isPending);
        backend.store.users.put(ravi.id, ravi);
        p.addFriendButton.performClick();
        // isPending becomes 1 only after the server accepts. Ravi then gets one notification with
        // action id 15, carrying Asha's full name.
        AppTestSupport.waitFor(() -> p.isPending == 1);
        assertEquals("Your friend request is sent to Ravi K", ShadowToast.getTextOfLatestToast());
        assertTrue(ravi.friendRequests.contains(me.id));
        assertEquals(1, ravi.notifications.size());
        assertEquals(15, ravi.notifications.get(0).get("action_id"));
        assertEquals("Asha Rao", ravi.notifications.get(0).get("user"));
        // The toast is shown straight from isPending, without a server call, so there is no wait
        // here.
        p.addFriendButton.performClick();
        assertEquals("Your request is still pending", ShadowToast.getTextOfLatestToast());
        // Opened again later: the pending request comes from the server.
        UserProfileActivity again = profile(ravi.id);
        again.addFriendButton.performClick();
        assertEquals("Your request is still pending", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ravi.notifications.size());
    }

    @Test
    public void editProfileSavesFieldsAndTheProfileReloads() throws Exception {
        UserProfileActivity p = profile(0);
        p.editOrFollowButton.performClick();
        // Edit is started for a result, with the current fields passed as extras such as fname.
        Intent editIntent = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals("Asha", editIntent.getStringExtra("fname"));
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();
        assertEquals("Rao", edit.lnameEditText.getText().toString());
        // Asha has no stored gender, so neither radio button starts checked.
        assertFalse(edit.maleRadioButton.isChecked() || edit.femaleRadioButton.isChecked());
        edit.lnameEditText.setText("Rao-Menon");
        edit.mobileNoEditText.setText("9845012345");
        edit.femaleRadioButton.setChecked(true);
        edit.findViewById(R.id.saveButton_editProfile).performClick();
        assertEquals("Saving...", shadowOf(edit.dialog).getMessage().toString());
        // The edit screen finishes only after the save succeeds, then returns the full name. The
        // name is kept in the UserDetails preferences, and the backend stores gender as "F".
        AppTestSupport.waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Asha Rao-Menon", shadowOf(edit).getResultIntent().getStringExtra("userName"));
        assertEquals("Asha Rao-Menon", edit.getSharedPreferences("UserDetails", 0).getString("name", ""));
        assertEquals("Rao-Menon", me.lastName);
        assertEquals("9845012345", me.mobile);
        assertEquals("F", me.gender);
        // Delivering the result makes the profile finish and start itself again, so the reloaded
        // instance shows the new values; "F" reads back as "Female".
        shadowOf(p).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(p.isFinishing());
        UserProfileActivity reloaded = loaded(shadowOf(p).getNextStartedActivity());
        assertEquals("Asha Rao-Menon", text(reloaded, R.id.userName_profile));
        assertEquals("Female", reloaded.gender);
        assertEquals("9845012345", reloaded.mobileNo);
    }

    @Test
    public void editProfileChecksFieldLengthsBeforeSaving() throws Exception {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent().putExtra("fname", "").putExtra("lname", "").putExtra("gender", "")).setup().get();
        // This number is 17 characters, over the 15-character limit. Two toasts are shown, and the
        // phone-number one is the last.
        edit.phoneNoEditText.setText("+91 80 1234 56789");
        edit.findViewById(R.id.saveButton_editProfile).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Phone number can only contain a maximum of 15 characters", ShadowToast.getTextOfLatestToast());
        // This name is 33 characters, over the 30-character limit. The saving dialog is never
        // shown and the stored name stays "Asha".
        edit.fnameEditText.setText("A name that is longer than thirty");
        edit.phoneNoEditText.setText("");
        edit.findViewById(R.id.saveButton_editProfile).performClick();
        assertEquals("First name can only contain a maximum of 30 characters", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(edit.dialog).hasBeenDismissed() || edit.dialog.isShowing());
        assertEquals("Asha", me.name);
    }

    @Test
    public void photoFromTheCameraIsUploadedWithTheProfile() throws Exception {
        // Registers the fixture as the "media" provider and clears its list of handed-out URIs.
        MediaProviderFixture.install();
        UserProfileActivity p = profile(0);
        p.editOrFollowButton.performClick();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(p).getNextStartedActivityForResult().intent).setup().get();
        edit.findViewById(R.id.userImage_editProfile).performClick();
        // Item 0 is the camera. EditProfileActivity starts ImageCaptureActivity, which starts the
        // camera with an EXTRA_OUTPUT content URI from the fixture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent captureIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        ImageCaptureActivity capture = Robolectric.buildActivity(ImageCaptureActivity.class, captureIntent).setup().get();
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Writes a picture at the path behind that URI, as a camera app would; the results are
        // then handed back through both activities in turn.
        MediaProviderFixture.writePicture(new java.io.File(MediaProviderFixture.pathOf(output)));
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(edit).receiveResult(captureIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // "file" marks a picked picture to be uploaded when the profile is saved.
        assertEquals("file", edit.imageType);
        edit.findViewById(R.id.saveButton_editProfile).performClick();
        AppTestSupport.waitFor(edit::isFinishing);
        // The upload gives an image URL under the backend's /images/ path, and that URL is
        // returned and stored in the preferences.
        assertTrue(me.image.startsWith(backend.url() + "/images/"));
        assertEquals(me.image, shadowOf(edit).getResultIntent().getStringExtra("userImagePath"));
        assertEquals(me.image, edit.getSharedPreferences("UserDetails", 0).getString("userImagePath", ""));
    }

    @Test
    public void photoFromTheGalleryIsReadThroughTheMediaStore() throws Exception {
        MediaProviderFixture.install();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent().putExtra("fname", "Asha").putExtra("lname", "Rao").putExtra("gender", "Female")).setup().get();
        assertTrue(edit.femaleRadioButton.isChecked());
        edit.findViewById(R.id.userImage_editProfile).performClick();
        // Item 1 is the gallery, reached through a chooser intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/99")));
        assertEquals("Unable to get the image", ShadowToast.getTextOfLatestToast());
        assertEquals("", edit.imageType);
        java.io.File picture = MediaProviderFixture.writePicture(
                new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg"));
        edit.findViewById(R.id.userImage_editProfile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A URI the fixture did hand out; its DATA column gives the real file's path.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(MediaProviderFixture.uriOf(picture.getPath())));
        assertEquals("file", edit.imageType);
        edit.findViewById(R.id.saveButton_editProfile).performClick();
        AppTestSupport.waitFor(edit::isFinishing);
        assertEquals(me.image, shadowOf(edit).getResultIntent().getStringExtra("userImagePath"));
        // The key is the last segment of the image URL; equal lengths show the file was uploaded
        // unchanged.
        assertEquals(picture.length(), backend.store.images.get(me.image.substring(me.image.lastIndexOf('/') + 1)).length);
    }

    @Test
    public void homeLocationIsSetThroughTheMap() throws Exception {
        UserProfileActivity p = profile(0);
        // The dialog starts with the country filled in as India. The test clears it and then
        // checks the city first and the country second.
        p.findViewById(R.id.homeLocationLayout_profile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Set location", shadowOf(dialog).getTitle());
        EditText city = (EditText) dialog.findViewById(R.id.city_dialog);
        EditText country = (EditText) dialog.findViewById(R.id.country_dialog);
        assertEquals("India", country.getText().toString());
        country.setText("");
        dialog.findViewById(R.id.done_dialog).performClick();
        assertEquals("Enter a city name", ShadowToast.getTextOfLatestToast());
        city.setText("Mumbai");
        dialog.findViewById(R.id.done_dialog).performClick();
        assertEquals("Enter a country name", ShadowToast.getTextOfLatestToast());
        country.setText("India");
        dialog.findViewById(R.id.done_dialog).performClick();
        // The map is started for a result after the typed city is looked up, so the test waits for
        // it. Type 1 and a latitude near Mumbai's come with it.
        AppTestSupport.waitFor(() -> shadowOf(p).peekNextStartedActivityForResult() != null);
        Intent map = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(MarkOnMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1, map.getIntExtra("type", 0));
        assertEquals(19.076, map.getDoubleExtra("user_lat", 0), 0.01);
        // The map returns the chosen point. The city and coordinates reach the backend, and later
        // the preferences too, so both are awaited.
        shadowOf(p).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("lat", 19.08).putExtra("lng", 72.88));
        AppTestSupport.waitFor(() -> me.city.equals("Mumbai"));
        assertEquals("Mumbai", text(p, R.id.homeLocation_profile));
        assertEquals(19.08, me.lat, 0.001);
        AppTestSupport.waitFor(() -> "Mumbai".equals(p.getSharedPreferences("UserDetails", 0).getString("city", "")));
    }

    @Test
    public void emailSettingsLoadWithoutCountingAsAChangeAndSaveAChange() throws Exception {
        // Stores one setting turned off, so the store holds one entry before the screen saves
        // anything.
        me.emailSettings.put("thanks", 0);
        UserProfileActivity p = profile(0);
        p.findViewById(R.id.settingsLayout_profile).performClick();
        org.robolectric.android.controller.ActivityController<EmailSettingsActivity> c = Robolectric.buildActivity(
                EmailSettingsActivity.class, shadowOf(p).getNextStartedActivity()).setup();
        EmailSettingsActivity s = c.get();
        // Waits until a toggle turns on, which shows that the settings have loaded. Loading alone
        // leaves isChanged false.
        AppTestSupport.waitFor(() -> ((ToggleButton) s.findViewById(R.id.addedIWantToggle_settings)).isChecked());
        assertFalse(((ToggleButton) s.findViewById(R.id.thankToggle_settings)).isChecked());
        assertFalse(s.isChanged);
        // Pausing with no change saves nothing, so the store still has its single entry.
        c.pause().resume();
        AppTestSupport.waitFor(() -> true);
        assertEquals(1, me.emailSettings.size());
        ((ToggleButton) s.findViewById(R.id.receiveFriendRequestToggle_settings)).performClick();
        // After a toggle changes, the pause sends all six settings. The clicked one is 0, the
        // stored "thanks" stays 0 and the others are 1.
        c.pause();
        AppTestSupport.waitFor(() -> me.emailSettings.size() == 6);
        assertEquals(0, (int) me.emailSettings.get("friend_request_recieved"));
        assertEquals(0, (int) me.emailSettings.get("thanks"));
        assertEquals(1, (int) me.emailSettings.get("iwant"));
    }

    @Test
    public void aGuestSigningInFromTheProfileSeesItAsTheirOwn() throws Exception {
        // Logs out on the server and clears the local details, so the app now runs as a guest.
        HttpHelper.postMultipart("/mobile/logout", new String[0][0], RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0).edit().clear().commit();
        // Asha's own id viewed by a guest is treated as another member's profile.
        UserProfileActivity p = profile(me.id);
        assertEquals("Profile", p.getSupportActionBar().getTitle());
        assertEquals(View.GONE, p.findViewById(R.id.settingsLayout_profile).getVisibility());
        // For a guest the button shows a login dialog, and its login button starts LoginActivity.
        p.editOrFollowButton.performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.login).performClick();
        LoginActivity l = next(p, LoginActivity.class);
        ((TextView) l.findViewById(R.id.email_login)).setText("asha@example.com");
        ((TextView) l.findViewById(R.id.password_login)).setText("pw1");
        l.findViewById(R.id.loginButton_login).performClick();
        // After sign-in the profile that is already open turns into the own profile, with no
        // self-follow recorded.
        AppTestSupport.waitFor(() -> "My Profile".equals(p.getSupportActionBar().getTitle())
                && p.editOrFollowButton.getText().toString().equals("Edit profile"));
        assertTrue(l.isFinishing());
        assertEquals(View.VISIBLE, p.findViewById(R.id.settingsLayout_profile).getVisibility());
        assertFalse(me.following.contains(me.id));
    }
}
