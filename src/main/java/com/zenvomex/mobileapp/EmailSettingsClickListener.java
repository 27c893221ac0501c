/*
 * Opens the email settings screen from the profile activity. Unlike the other profile buttons, it
 * passes no user id, so it does not depend on the viewed profile.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class EmailSettingsClickListener implements View.OnClickListener {
    final UserProfileActivity profileActivity;

    EmailSettingsClickListener(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    public final void onClick(View v) {
        Intent emailIntent = new Intent(this.profileActivity,
                EmailSettingsActivity.class);
        this.profileActivity.startActivity(emailIntent);
    }
}
