/*
 * Opens the badges list for the profile on screen. It hands over the viewed profile's user id as
 * the "user_id" extra and starts the list from the owning profile activity.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class BadgesClickListener implements View.OnClickListener {
    final UserProfileActivity profileActivity;

    BadgesClickListener(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    public final void onClick(View v) {
        Intent badgesIntent = new Intent(this.profileActivity,
                BadgesListActivity.class);
        badgesIntent.putExtra("user_id", this.profileActivity.userId);
        this.profileActivity.startActivity(badgesIntent);
    }
}
