/*
 * Handles the add-friend button. A signed-out viewer gets the login dialog, a viewer with no
 * pending request sends one through SendFriendRequestTask, and a viewer with a pending request
 * sees only a reminder toast.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class FriendRequestClickListener implements View.OnClickListener {
    final UserProfileActivity profileActivity;

    FriendRequestClickListener(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    public final void onClick(View v) {
        if (this.profileActivity.currentUserId == 0) {
            this.profileActivity.getLoginDialog();
        } else if (this.profileActivity.isPending != 1) {
            String[] values = new String[]{""
                    + this.profileActivity.userId};
            SendFriendRequestTask sendFriendRequest = new SendFriendRequestTask(
                    this.profileActivity);
            sendFriendRequest.execute(values);
        } else {
            Toast.makeText(this.profileActivity,
                    "Your request is still pending", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
