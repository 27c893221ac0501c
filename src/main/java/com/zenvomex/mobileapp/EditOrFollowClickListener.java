/*
 * Handles the profile's main action button, whose role depends on who is looking. A signed-out
 * viewer (current user id 0) gets the login dialog. A viewer on someone else's profile follows or
 * unfollows through FollowUserTask or UnfollowTask, chosen by the button's label. The profile
 * owner opens EditProfileActivity with the profile's current fields and expects a result under the
 * activity's EDIT_PROFILE request code.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class EditOrFollowClickListener implements View.OnClickListener {
    final UserProfileActivity profileActivity;

    EditOrFollowClickListener(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    public final void onClick(View v) {
        if (this.profileActivity.currentUserId == 0) {
            this.profileActivity.getLoginDialog();
        } else {
            if (this.profileActivity.currentUserId != this.profileActivity.userId) {
                // The button label carries the follow state. "follow" in any letter case starts a
                // follow; any other text, such as the "Following" set by FollowUserTask on
                // success, starts an unfollow.
                String btnText = this.profileActivity.editOrFollowButton.getText()
                        .toString();
                String[] userId;
                if (btnText.equalsIgnoreCase("follow")) {
                    userId = new String[]{"" + this.profileActivity.userId};
                    FollowUserTask followTask = new FollowUserTask(
                            this.profileActivity);
                    followTask.execute(userId);
                } else {
                    userId = new String[]{"" + this.profileActivity.userId};
                    UnfollowTask unfollowTask = new UnfollowTask(
                            this.profileActivity);
                    unfollowTask.execute(userId);
                }
            } else {
                Intent intentEdit = new Intent(this.profileActivity,
                        EditProfileActivity.class);
                intentEdit.putExtra("fname", this.profileActivity.fname);
                intentEdit.putExtra("lname", this.profileActivity.lname);
                intentEdit.putExtra("gender", this.profileActivity.gender);
                // Missing phone numbers are sent as empty strings, so the edit screen receives a
                // String extra under both "phoneNo" and "mobileNo".
                if (this.profileActivity.phoneNo != null)
                    intentEdit
                            .putExtra("phoneNo", this.profileActivity.phoneNo);
                else
                    intentEdit.putExtra("phoneNo", "");
                if (this.profileActivity.mobileNo != null)
                    intentEdit.putExtra("mobileNo",
                            this.profileActivity.mobileNo);
                else
                    intentEdit.putExtra("mobileNo", "");
                intentEdit.putExtra("userImageBitmap",
                        this.profileActivity.userImageBitmap);
                this.profileActivity.startActivityForResult(intentEdit, profileActivity.EDIT_PROFILE);
            }
        }
    }
}
