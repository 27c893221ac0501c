/*
 * Opens the user activities screen for the profile being shown. It passes that profile's user id
 * under "user_id" and starts the screen from the owning profile activity, which supplies both the
 * id and the context.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class ActivitiesClickListener implements View.OnClickListener {
    final UserProfileActivity profileActivity;

    ActivitiesClickListener(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    public final void onClick(View v) {
        Intent intent_activities = new Intent(this.profileActivity,
                UserActivitiesActivity.class);
        intent_activities.putExtra("user_id", this.profileActivity.userId);
        this.profileActivity.startActivity(intent_activities);
    }
}
