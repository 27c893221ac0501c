/*
 * Opens the incomplete activities screen for the viewed profile's user id, with the "all" extra
 * set to false.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class IncompleteActivitiesClickListener implements View.OnClickListener {
    final UserProfileActivity profileActivity;

    IncompleteActivitiesClickListener(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    public final void onClick(View v) {
        Intent intent_activities = new Intent(this.profileActivity,
                IncompleteActivitiesActivity.class);
        intent_activities.putExtra("user_id", this.profileActivity.userId);
        intent_activities.putExtra("all", false);
        // If that screen is already in the task, the screens above it are closed instead of a new
        // copy being stacked on top.
        intent_activities.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.profileActivity.startActivity(intent_activities);
    }
}
