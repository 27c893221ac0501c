/*
 * Handles the session request NotificationsActivity starts when online. Success is left to the
 * base login task, while a failure either sends the user to log in again or shows the message and
 * closes the activity.
 */
package com.zenvomex.mobileapp.notifications;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenvomex.mobileapp.LoginActivity;
import com.zenvomex.mobileapp.login.BaseLoginTask;

final class SessionRequestTask extends BaseLoginTask {
    final NotificationsActivity activity;

    SessionRequestTask(NotificationsActivity notificationsActivity, Context context) {
        super(context);
        activity = notificationsActivity;
    }

    @Override
    protected final void onLoginSucceeded(String str) {
        super.onLoginSucceeded(str);
    }

    @Override
    protected final void onLoginFailed(String str) {
        super.onLoginFailed(str);
        // After a password failure the notifications screen stays open beneath the login screen.
        if (str.equalsIgnoreCase("password")) {
            Toast.makeText(activity, "Please provide your correct password", Toast.LENGTH_LONG).show();
            Intent i = new Intent(activity, LoginActivity.class);
            activity.startActivity(i);
        } else {
            Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
