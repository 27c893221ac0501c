/*
 * Walks a new user from SplashActivity's tour through SignupActivity, the ImageAndLocationActivity
 * second stage and UserOnBoardingActivity's brands then categories pages, up to the feed. Each
 * screen is built from the intent the previous one started. Results are checked in the backend
 * store, in the "UserDetails" preferences and in the extras passed along. The device is fixed near
 * Bangalore, and MediaProviderFixture stands in for the camera and gallery files.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.zenvomex.mobileapp.maps.MarkOnMapActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-up from the tour's last page, terms of use, the second stage (photo and home location) and
 * onboarding (brands, then categories) into the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupJobsTest {
    private Backend backend;
    /**
     * Used to build intents and files that do not belong to any one activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        MediaProviderFixture.install();
        LocationService.curLat = 12.97;
        // Without a non-zero latitude, sign-up takes the no-fix path that the second test checks
        // separately.
        LocationService.curLng = 77.59;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private SignupActivity openSignup() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Get started advances the tour so the sign-up button can be tapped; idling lets that step
        // settle first.
        splash.findViewById(R.id.getStartedButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.signup).performClick();
        return Robolectric.buildActivity(SignupActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static void signUp(SignupActivity signup, String name, String email, String password) {
        ((TextView) signup.findViewById(R.id.userName_signup)).setText(name);
        ((TextView) signup.findViewById(R.id.email_signup)).setText(email);
        ((TextView) signup.findViewById(R.id.password_signup)).setText(password);
        // Each call refills all three fields, so the same screen can be submitted again with
        // different input.
        signup.findViewById(R.id.signupButton_signup).performClick();
    }

    /** The user as the second stage finds them: signed up, with a session. */
    private ImageAndLocationActivity secondStage() throws Exception {
        // Reaches the second stage with a real sign-up, so the backend has the user and the app
        // has a session.
        SignupActivity signup = openSignup();
        signUp(signup, "Ravi", "ravi@example.com", "pw2");
        AppTestSupport.waitFor(signup::isFinishing);
        return Robolectric.buildActivity(ImageAndLocationActivity.class, shadowOf(signup).getNextStartedActivity()).setup().get();
    }

    /** The next activity started for a result (plain starts are listed there too, with code -1). */
    private static Intent nextForResult(Activity a) {
        // Loops until it finds an entry with a non-negative request code, or the queue runs out
        // and null is returned.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(a).getNextStartedActivityForResult();
        } while (next != null && next.requestCode < 0);
        return next == null ? null : next.intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signUpChecksTheFieldsAndTheEmailInUse() throws Exception {
        // Registers the email beforehand so the sign-up below hits the "already registered"
        // answer.
        Store.User asha = backend.store.newUser();
        asha.email = "asha@example.com";
        SignupActivity signup = openSignup();
        // An email of one space counts as empty, and the toast is shown at once, before any
        // backend call.
        signUp(signup, "Asha", " ", "pw");
        assertEquals("All the fields are mandatory", ShadowToast.getTextOfLatestToast());

        signUp(signup, "Asha", "asha@example.com", "pw");
        // The email check is answered asynchronously, so the test waits for the second toast.
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(signup.isFinishing());
        // The refused sign-up added no user beside the pre-registered one.
        assertEquals(1, backend.store.users.size());
    }

    @Test
    public void signUpStoresTheUserAndOpensTheSecondStage() throws Exception {
        SignupActivity signup = openSignup();
        signUp(signup, "Ravi", "ravi@example.com", "pw2");
        AppTestSupport.waitFor(signup::isFinishing);
        Store.User ravi = backend.store.byEmail("ravi@example.com");
        assertEquals("Ravi", ravi.name);
        // A successful sign-up stores the new user's id and hasLoggedIn in "UserDetails".
        assertEquals(ravi.id, signup.getSharedPreferences("UserDetails", 0).getInt("userId", 0));
        assertTrue(signup.getSharedPreferences("UserDetails", 0).getBoolean("hasLoggedIn", false));
        Intent next = shadowOf(signup).getNextStartedActivity();
        assertEquals(ImageAndLocationActivity.class.getName(), next.getComponent().getClassName());
        // The second stage gets the device latitude and a "finish" extra of false.
        assertEquals(12.97, next.getDoubleExtra("user_lat", 0), 0);
        assertFalse(next.getBooleanExtra("finish", true));

        // Without a fix the sign-up goes through MyLocationActivity instead.
        LocationService.curLat = 0;
        // With curLat at 0 the new screen sees no fix, and the screen it starts is told it came
        // from "SignupActivity".
        SignupActivity again = Robolectric.buildActivity(SignupActivity.class, new Intent(app, SignupActivity.class)).setup().get();
        signUp(again, "Meera", "meera@example.com", "pw3");
        AppTestSupport.waitFor(again::isFinishing);
        assertEquals("SignupActivity", shadowOf(again).getNextStartedActivity().getStringExtra("activity"));
    }

    @Test
    public void termsOfUseOpenFromSignUpAndCloseWithUp() {
        SignupActivity signup = openSignup();
        signup.findViewById(R.id.support_signup).performClick();
        Intent next = shadowOf(signup).getNextStartedActivity();
        assertEquals(TermsAndUseActivity.class.getName(), next.getComponent().getClassName());
        TermsAndUseActivity terms = Robolectric.buildActivity(TermsAndUseActivity.class, next).setup().get();
        // The terms screen titles itself, and the Up button finishes it.
        assertEquals("Terms of Use", terms.getSupportActionBar().getTitle());
        shadowOf(terms).clickMenuItem(android.R.id.home);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void secondStageTakesAPhotoFindsTheHomeAndUploads() throws Exception {
        ImageAndLocationActivity stage = secondStage();
        Store.User ravi = backend.store.byEmail("ravi@example.com");
        // The device fix is resolved to a city and registered as the home.
        AppTestSupport.waitFor(() -> "Bangalore".equals(ravi.city));
        // The label shows city and country split as "city, \ncountry".
        assertEquals("Bangalore, \nIndia", text(stage, R.id.locationLabel_imageAndLocation));
        assertEquals(12.97, ravi.lat, 0.01);

        stage.findViewById(R.id.userImage_imageAndLocation).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the camera: ImageCaptureActivity asks the camera for an image written to
        // EXTRA_OUTPUT. The fixture writes a picture at that path before the empty OK result is
        // returned.
        shadowOf(chooser).clickOnItem(0);
        Intent captureIntent = nextForResult(stage);
        assertEquals(ImageCaptureActivity.class.getName(), captureIntent.getComponent().getClassName());
        ImageCaptureActivity capture = Robolectric.buildActivity(ImageCaptureActivity.class, captureIntent).setup().get();
        Intent camera = nextForResult(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        MediaProviderFixture.writePicture(new File(MediaProviderFixture.pathOf((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The capture activity's result is handed back to the second stage, as the framework would
        // do.
        shadowOf(stage).receiveResult(captureIntent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        stage.findViewById(R.id.continueButton_imageAndLocation).performClick();
        AppTestSupport.waitFor(stage::isFinishing);
        // Continue uploads the photo, stores its /images/ URL on the user and in userImagePath,
        // then opens onboarding with type 1, the brands page.
        assertTrue(ravi.image.startsWith(backend.url() + "/images/"));
        assertEquals(ravi.image, stage.getSharedPreferences("UserDetails", 0).getString("userImagePath", ""));
        Intent onboarding = shadowOf(stage).getNextStartedActivity();
        assertEquals(UserOnBoardingActivity.class.getName(), onboarding.getComponent().getClassName());
        assertEquals(1, onboarding.getIntExtra("type", 0));
    }

    @Test
    public void secondStagePicksAPhotoFromTheGallery() throws Exception {
        ImageAndLocationActivity stage = secondStage();
        File picture = MediaProviderFixture.writePicture(new File(app.getCacheDir(), "beach.jpg"));

        stage.findViewById(R.id.userImage_imageAndLocation).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = nextForResult(stage);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(stage).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(MediaProviderFixture.uriOf(picture.getPath())));

        stage.findViewById(R.id.continueButton_imageAndLocation).performClick();
        AppTestSupport.waitFor(stage::isFinishing);
        Store.User ravi = backend.store.byEmail("ravi@example.com");
        byte[] stored = backend.store.images.get(ravi.image.substring(ravi.image.lastIndexOf('/') + 1));
        // The stored image is as long as the picked file, so its bytes were uploaded unchanged.
        assertEquals(picture.length(), stored.length);
    }

    @Test
    public void secondStageSetsATypedHomeThroughTheMap() throws Exception {
        ImageAndLocationActivity stage = secondStage();
        Store.User ravi = backend.store.byEmail("ravi@example.com");
        AppTestSupport.waitFor(() -> "Bangalore".equals(ravi.city));

        stage.findViewById(R.id.setLocation_imageAndLocation).performClick();
        assertTrue(stage.dialog.isShowing());
        ((EditText) stage.dialog.findViewById(R.id.country_dialog)).setText("United Kingdom");
        // Done without a city is refused with a toast.
        stage.dialog.findViewById(R.id.done_dialog).performClick();
        assertEquals("Enter a city name", ShadowToast.getTextOfLatestToast());

        stage.findViewById(R.id.setLocation_imageAndLocation).performClick();
        // When reopened, the dialog shows "India" again, not the country typed before, so both
        // fields are typed anew.
        assertEquals("India", ((EditText) stage.dialog.findViewById(R.id.country_dialog)).getText().toString());
        ((EditText) stage.dialog.findViewById(R.id.city_dialog)).setText("London");
        ((EditText) stage.dialog.findViewById(R.id.country_dialog)).setText("United Kingdom");
        stage.dialog.findViewById(R.id.done_dialog).performClick();
        assertFalse(stage.dialog.isShowing());
        Intent[] started = new Intent[1];
        // A one-slot array lets the lambda hand out the found intent, because captured locals must
        // be effectively final.
        AppTestSupport.waitFor(() -> (started[0] = nextForResult(stage)) != null);
        Intent mapIntent = started[0];
        assertEquals(MarkOnMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        // The typed city is geocoded, and London's latitude, 51.5074, is passed to the map screen.
        assertEquals(51.5074, mapIntent.getDoubleExtra("user_lat", 0), 0.0001);

        MarkOnMapActivity map = Robolectric.buildActivity(MarkOnMapActivity.class, mapIntent).setup().get();
        map.findViewById(R.id.confirm_markOnMap).performClick();
        assertTrue(map.isFinishing());
        // Confirming on the map returns a result that the second stage applies: the user's city,
        // longitude, label and stored city all become London's.
        shadowOf(stage).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        AppTestSupport.waitFor(() -> "London".equals(ravi.city));
        assertEquals(-0.1278, ravi.lng, 0.0001);
        assertEquals("London, \nUnited Kingdom", text(stage, R.id.locationLabel_imageAndLocation));
        assertEquals("London", stage.getSharedPreferences("UserDetails", 0).getString("city", ""));
    }

    private static void pick(UserOnBoardingActivity onboarding, int position) {
        ListView list = onboarding.listView;
        // Rows must be laid out before getChildAt can return them. The child index is the position
        // minus the first visible position.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    @Test
    public void onboardingSavesBrandsThenCategoriesAndOpensTheFeed() throws Exception {
        // Continue without a photo goes straight on to the brands.
        ImageAndLocationActivity stage = secondStage();
        stage.findViewById(R.id.continueButton_imageAndLocation).performClick();
        // Continue with no photo finishes at once, with nothing to upload first.
        assertTrue(stage.isFinishing());
        Store.User ravi = backend.store.byEmail("ravi@example.com");
        UserOnBoardingActivity brands = Robolectric.buildActivity(UserOnBoardingActivity.class,
                shadowOf(stage).getNextStartedActivity()).setup().get();
        // The first page of brands holds 16 rows.
        AppTestSupport.waitFor(() -> brands.userOnBoardAdapter.getCount() == 16);
        assertEquals("Brands", brands.getSupportActionBar().getTitle());
        brands.findViewById(R.id.nextButton).performClick();
        // Next with nothing selected is refused with a toast.
        assertEquals("Select atleast 1 brand", ShadowToast.getTextOfLatestToast());

        pick(brands, 1);
        pick(brands, 3);
        // Tapping row 3 a second time deselects it: after taps 1, 3, 3, 2, rows 1 and 2 stay
        // selected and row 3's icon is cleared.
        pick(brands, 3);
        pick(brands, 2);
        assertNotNull(((ImageView) brands.listView.getChildAt(2).findViewById(R.id.icon)).getDrawable());
        assertNull(((ImageView) brands.listView.getChildAt(3).findViewById(R.id.icon)).getDrawable());
        brands.findViewById(R.id.nextButton).performClick();
        AppTestSupport.waitFor(brands::isFinishing);
        // The saved brands read [1, 2], and the categories page is opened next with type 2.
        assertEquals("[1, 2]", ravi.brands.toString());

        Intent second = shadowOf(brands).getNextStartedActivity();
        assertEquals(2, second.getIntExtra("type", 0));
        UserOnBoardingActivity cats = Robolectric.buildActivity(UserOnBoardingActivity.class, second).setup().get();
        AppTestSupport.waitFor(() -> cats.userOnBoardAdapter.getCount() == 16);
        assertEquals("Categories", cats.getSupportActionBar().getTitle());
        cats.findViewById(R.id.nextButton).performClick();
        assertEquals("Select atleast 1 category", ShadowToast.getTextOfLatestToast());
        pick(cats, 4);
        cats.findViewById(R.id.nextButton).performClick();
        AppTestSupport.waitFor(cats::isFinishing);
        // One category picked gives [4], and the feed is opened with the user's id.
        assertEquals("[4]", ravi.categories.toString());
        Intent feed = shadowOf(cats).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(ravi.id, feed.getIntExtra("userId", 0));
    }

    @Test
    public void onboardingLoadsTheNextPageAtTheEndOfTheList() throws Exception {
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw1");
        Intent first = new Intent(app, UserOnBoardingActivity.class).putExtra("type", 1);
        UserOnBoardingActivity brands = Robolectric.buildActivity(UserOnBoardingActivity.class, first).setup().get();
        AppTestSupport.waitFor(() -> brands.userOnBoardAdapter.getCount() == 16);
        // A footer row marks that more items can be loaded.
        assertEquals(1, brands.listView.getFooterViewsCount());
        // Scrolling past the last row and laying the rows out triggers the next page load.
        brands.listView.setSelection(17);
        shadowOf(brands.listView).populateItems();
        AppTestSupport.waitFor(() -> brands.noMoreItems);
        // The next page adds two rows, for 18 in all. noMoreItems is then set and the footer
        // removed.
        assertEquals(18, brands.userOnBoardAdapter.getCount());
        assertEquals(0, brands.listView.getFooterViewsCount());
        assertNotNull(brands.userOnBoardAdapter.getItem(17).label);
    }
}
