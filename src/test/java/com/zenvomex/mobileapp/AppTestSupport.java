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
        Backend backend = Backend.start();
        HttpHelper.baseUrl = backend.url();
        SplashActivity.baseUrl = backend.url() + "/";
        com.zenvomex.mobileapp.maps.AddressLookup.mapsApiHost = backend.url();
        GoogleTokenTask.userInfoHost = backend.url();
        return backend;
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
}
