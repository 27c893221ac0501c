/*
 * Runs the shared login task from the splash screen and decides where to go next. Both callbacks
 * call the base class handler before acting.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenvomex.mobileapp.login.BaseLoginTask;

final class SplashLoginTask extends BaseLoginTask {
    final SplashActivity activity;

    SplashLoginTask(SplashActivity splashActivity, Context paramContext) {
        super(paramContext);
        this.activity = splashActivity;
    }

    @Override
    protected final void onLoginSucceeded(String paramString) {
        super.onLoginSucceeded(paramString);
        // A successful login goes straight to the feed.
        this.activity.openFeed();
    }

    @Override
    protected final void onLoginFailed(String paramString) {
        super.onLoginFailed(paramString);
        // A failure reason of "password", in any letter case, shows a hint and opens LoginActivity
        // while the splash stays open. Any other reason is shown as a short toast, and the splash
        // activity finishes.
        if (paramString.equalsIgnoreCase("password")) {
            Toast.makeText(this.activity, "Please provide your correct password", Toast.LENGTH_LONG).show();
            Intent localIntent = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivity(localIntent);
            return;
        }
        Toast.makeText(this.activity, paramString, Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }
}
