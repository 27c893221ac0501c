/*
 * Opens the notifications screen from the profile activity. It passes no extras, so the screen
 * opened does not depend on which profile is being viewed.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.notifications.NotificationsActivity;

final class NotificationsClickListener implements View.OnClickListener {
    final UserProfileActivity profileActivity;

    NotificationsClickListener(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    public final void onClick(View v) {
        Intent notificationIntent = new Intent(this.profileActivity,
                NotificationsActivity.class);
        this.profileActivity.startActivity(notificationIntent);
    }
}
