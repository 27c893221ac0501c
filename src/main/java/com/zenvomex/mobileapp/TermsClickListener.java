/*
 * Opens the terms of use screen from signup without finishing the signup activity, so Back returns
 * to the form.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class TermsClickListener implements View.OnClickListener {
    final SignupActivity activity;

    TermsClickListener(SignupActivity signupActivity) {
        super();
        this.activity = signupActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, TermsAndUseActivity.class));
    }
}
