/*
 * Opens the Facebook dialog screen from signup and carries the activity's finish value over as the
 * "finish" extra. It then finishes the signup activity so that it leaves the back stack.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class FacebookLoginClickListener2 implements View.OnClickListener {
    final SignupActivity activity;

    FacebookLoginClickListener2(SignupActivity signupActivity) {
        super();
        this.activity = signupActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(this.activity, FacebookDialog.class);
        i.putExtra("finish", this.activity.finish);
        this.activity.startActivity(i);
        this.activity.finish();
    }
}
