package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The steps the share tests take: the backend replacement, a device in Bangalore with the
 * media provider fixture, the share screens opened from ShareActivity, photos, typing and picking.
 */
public abstract class ShareTestBase {
    protected Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        LocationService.curLat = 12.9716;
        LocationService.curLng = 77.5946;
        MediaProviderFixture.install();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens ShareActivity (the side menu's Share) and the share screen behind one of its buttons. */
    protected <T extends Activity> T open(Class<T> cls, int button) {
        return open(Robolectric.buildActivity(ShareActivity.class, new Intent()).setup().get(), cls, button);
    }

    protected static <T extends Activity> T open(ShareActivity hub, Class<T> cls, int button) {
        hub.findViewById(button).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Opens a detail screen with the intent that a share screen started, once it has loaded. */
    protected static <T extends Activity> T detail(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        android.view.View progress = activity.findViewById(R.id.progressBar);
        AppTestSupport.waitFor(() -> progress.getVisibility() == android.view.View.GONE);
        return activity;
    }

    /** Takes a photo: the image option dialog, ImageCaptureActivity and its camera result. */
    protected void takePhoto(Activity share, int imageView) {
        share.findViewById(imageView).performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(0);
        Intent captureIntent = shadowOf(share).getNextStartedActivityForResult().intent;
        ImageCaptureActivity capture = Robolectric.buildActivity(ImageCaptureActivity.class, captureIntent).setup().get();
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(capture.isFinishing());
        shadowOf(share).receiveResult(captureIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** Takes a photo that the camera app writes to ImageCaptureActivity's file; gives its bytes. */
    protected byte[] takePhotoFile(Activity share, int imageView) throws Exception {
        share.findViewById(imageView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent captureIntent = shadowOf(share).getNextStartedActivityForResult().intent;
        ImageCaptureActivity capture = Robolectric.buildActivity(ImageCaptureActivity.class, captureIntent).setup().get();
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        android.net.Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = MediaProviderFixture.writePicture(new File(MediaProviderFixture.pathOf(output)));
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("file", shadowOf(capture).getResultIntent().getStringExtra("imageType"));
        shadowOf(share).receiveResult(captureIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return Files.readAllBytes(photo.toPath());
    }

    /** Picks a picture in the gallery: the image option dialog, the chooser and its content URI. */
    protected void pickFromGallery(Activity share, int imageView, File picture) {
        share.findViewById(imageView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(share).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(MediaProviderFixture.uriOf(picture.getAbsolutePath())));
    }

    protected Intent intentFrom(int button) {
        ShareActivity hub = Robolectric.buildActivity(ShareActivity.class, new Intent()).setup().get();
        hub.findViewById(button).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    protected static void expectToast(Activity share, String message) {
        ShadowToast.reset();
        share.findViewById(R.id.submitButton).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    protected static String repeat(char c, int n) {
        return new String(new char[n]).replace('\0', c);
    }

    /** The bytes of an entry's main image, as the backend serves them. */
    protected byte[] image(Store.Entry e) throws Exception {
        String url = e.data.getString("image");
        return backend.store.images.get(url.substring(url.lastIndexOf('/') + 1));
    }

    protected int count(int type) {
        int n = 0;
        for (Store.Entry e : backend.store.entries.values()) {
            n += e.type == type ? 1 : 0;
        }
        return n;
    }

    /** Waits for a submit that geocodes a typed address through the web geocoder (the backend's Google part). */
    protected static void waitGeocoded(java.util.function.BooleanSupplier condition) throws InterruptedException {
        AppTestSupport.waitFor(condition);
    }

    /** Types text one character at a time, as the keyboard does. */
    protected static void type(EditText field, String text) {
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Picks a row of the suggestion dropdown. */
    protected static void pick(AutoCompleteTextView field, int row) {
        assertTrue(field.isPopupShowing());
        field.setListSelection(row);
        field.performCompletion();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected Store.Entry entry(int type, Store.User by, Object... keyValues) throws Exception {
        Store.Entry e = backend.store.newEntry(type, by.id);
        for (int i = 0; i < keyValues.length; i += 2) {
            e.data.put((String) keyValues[i], keyValues[i + 1]);
        }
        return e;
    }

    protected Store.Entry last(int type) {
        Store.Entry found = null;
        for (Store.Entry e : backend.store.entries.values()) {
            found = e.type == type ? e : found;
        }
        assertNotNull(found);
        return found;
    }
}
