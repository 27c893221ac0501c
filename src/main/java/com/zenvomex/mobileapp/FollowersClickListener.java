/*
 * Opens the followers list for the profile being viewed. It passes that profile's user id under
 * "userId", not under the "user_id" key that the activities and badges buttons use.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class FollowersClickListener implements View.OnClickListener {
    final UserProfileActivity profileActivity;

    FollowersClickListener(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    public final void onClick(View v) {
        Intent intentFollowers = new Intent(this.profileActivity,
                MyFollowersListActivity.class);
        intentFollowers
                .putExtra("userId", this.profileActivity.userId);
        this.profileActivity.startActivity(intentFollowers);
    }
}
