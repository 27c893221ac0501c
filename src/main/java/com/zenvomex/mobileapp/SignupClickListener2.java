/*
 * Checks for connectivity and a complete signup form, then starts RegisterTask to create the
 * account.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

final class SignupClickListener2 implements View.OnClickListener {
    final SignupActivity activity;

    SignupClickListener2(SignupActivity signupActivity) {
        super();
        this.activity = signupActivity;
    }

    @Override
    public final void onClick(View paramView) {
        final ConnectivityManager validCM = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // When checkConnectivity reports no connection, this click does nothing further.
        boolean active = HttpHelper.checkConnectivity(validCM, activity);
        if (active) {
            // Fields are trimmed only for this check, so a name made only of spaces is rejected.
            // RegisterTask reads the fields again from the views, untrimmed.
            if (this.activity.userNameET.getText().toString().trim().length() == 0 ||
                    this.activity.emailET.getText().toString().trim().length() == 0 ||
                    this.activity.passwordET.getText().toString().trim().length() == 0) {
                Toast.makeText(this.activity, "All the fields are mandatory", Toast.LENGTH_SHORT).show();
            } else {
                // RegisterTask ignores the string argument and takes its input from the views.
                new RegisterTask(this.activity).execute("");
            }
        }
    }
}
