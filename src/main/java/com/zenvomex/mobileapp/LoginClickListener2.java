/*
 * Opens the login screen from the splash screen; unlike the signup listeners it does not finish
 * the splash activity, so Back returns to it.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class LoginClickListener2 implements View.OnClickListener {
    final SplashActivity activity;

    LoginClickListener2(SplashActivity splashActivity) {
        super();
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
    }
}
