/*
 * Opens the friends list of the profile on screen. It passes the viewed profile's user id under
 * the "userId" key, the same key the followers and following buttons send.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class FriendsListClickListener implements View.OnClickListener {
    final UserProfileActivity profileActivity;

    FriendsListClickListener(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    public final void onClick(View v) {
        Intent intentFriends = new Intent(this.profileActivity,
                FriendsListActivity.class);
        intentFriends
                .putExtra("userId", this.profileActivity.userId);
        this.profileActivity.startActivity(intentFriends);
    }
}
