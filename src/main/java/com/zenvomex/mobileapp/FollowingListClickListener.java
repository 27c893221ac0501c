/*
 * Opens the list of users the viewed profile follows. It passes the viewed profile's user id as
 * the "userId" extra and starts the list from the owning profile activity.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class FollowingListClickListener implements View.OnClickListener {
    final UserProfileActivity profileActivity;

    FollowingListClickListener(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    public final void onClick(View v) {
        Intent intentFollowing = new Intent(this.profileActivity,
                IAmFollowingListActivity.class);
        intentFollowing.putExtra("userId", this.profileActivity.userId);
        this.profileActivity.startActivity(intentFollowing);
    }
}
