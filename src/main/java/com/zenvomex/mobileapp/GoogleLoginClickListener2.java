/*
 * Starts the Google login screen from signup and forwards the activity's finish value as the
 * "finish" extra. It then finishes the signup activity, so Back does not return to the form.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class GoogleLoginClickListener2 implements View.OnClickListener {
    final SignupActivity activity;

    GoogleLoginClickListener2(SignupActivity signupActivity) {
        super();
        this.activity = signupActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(this.activity, GoogleLoginActivity.class);
        i.putExtra("finish", this.activity.finish);
        this.activity.startActivity(i);
        this.activity.finish();
    }
}
