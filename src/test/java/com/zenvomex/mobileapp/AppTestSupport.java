package com.zenvomex.mobileapp;

import android.os.Looper;

import backend.Backend;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.robolectric.Shadows;

/** Starts the backend replacement and points the app's settings at it; helps wait on tasks. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static Backend startBackend() throws Exception {
        freshProcess();
        Backend backend = Backend.start();
        HttpHelper.baseUrl = backend.url();
        SplashActivity.baseUrl = backend.url() + "/";
        com.zenvomex.mobileapp.maps.AddressLookup.mapsApiHost = backend.url();
        GoogleTokenTask.userInfoHost = backend.url();
        return backend;
    }

    /** Clears the app's statics that outlive an activity (the notifiers, the location fix), as a new process has them. */
    public static void freshProcess() {
        SharedSingletons.sessionStore = null;
        SharedSingletons.profileStore = null;
        SharedSingletons.wantStore = null;
        SharedSingletons.iWantAddNotifier = null;
        SharedSingletons.iWantDeleteNotifier = null;
        SharedSingletons.followStore = null;
        SharedSingletons.feedStore = null;
        SharedSingletons.productStore = null;
        LocationService.curLat = 0;
        LocationService.curLng = 0;
    }

    /** Runs the main looper until the condition holds (AsyncTasks post their results there). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs a new stored user in as LoginTask2 does: the backend session (through HttpHelper, which
     * keeps its cookie) and the UserDetails prefs the app reads.
     */
    public static backend.Store.User signIn(Backend backend, String name, String email, String password) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        backend.Store.User u = backend.store.newUser();
        u.name = name;
        u.email = email;
        u.password = password;
        u.city = "Bangalore";
        u.lat = 12.97;
        u.lng = 77.59;
        HttpHelper.postMultipart("/mobile/verifyUser", new String[][] { { "email", email }, { "password", password } }, app);
        app.getSharedPreferences("UserDetails", 0).edit().putBoolean("hasLoggedIn", true).putBoolean("hasLoggedOut", false)
                .putBoolean("zenvomex", true).putBoolean("google", false).putBoolean("fb", false).putInt("userId", u.id)
                .putString("email", email).putString("password", password).putString("userImagePath", u.image)
                .putString("name", name).putString("city", u.city).putFloat("lat", (float) u.lat)
                .putFloat("lng", (float) u.lng).putString("userAccType", u.accType).commit();
        return u;
    }
}
