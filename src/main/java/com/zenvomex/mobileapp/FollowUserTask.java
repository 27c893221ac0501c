/*
 * Follows the viewed user on a background thread and updates the profile screen with the outcome.
 * The follow button is made unclickable before the request and clickable again afterwards, so
 * repeated taps cannot send duplicate follows. The user id comes from the first execute argument,
 * and network failures are mapped to readable messages. A "success" result relabels the button and
 * raises the shown follower count by one.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

public final class FollowUserTask extends AsyncTask<String, Void, String> {
    final UserProfileActivity activity;

    protected final void onPreExecute() {
        this.activity.editOrFollowButton.setClickable(false);
    }

    protected final String doInBackground(String... params) {

        String[][] paramsPairs = new String[1][2];

        paramsPairs[0][0] = "user_id";
        paramsPairs[0][1] = params[0];

        // Kept local: response_profileInfo is the field ProfileLoadTask parses the profile from.
        String response = HttpHelper.postMultipart("/dashboard/followuser",
                paramsPairs, this.activity);

        // A null reply gives a null result. onPostExecute then shows no toast and only re-enables
        // the button.
        if (response == null) {
            return null;
        }
        if (response.equals("clientprotocolexception")) {
            return "Unable to process, please try later";
        }
        if (response.equals("ioexception")) {
            return "No network available";
        }
        if (response.equals("exception")) {
            return "Unable to process, please try later";
        }
        // Only a reply whose status is "success" confirms the follow; an error reply shows its
        // message, and a logout or unreadable reply the general one.
        return HttpHelper.replyStatus(response);
    }

    protected final void onProgressUpdate(Void... values) {
    }

    protected final void onPostExecute(String result) {
        if (result != null) {
            if (!result.equals("success")) {
                Toast.makeText(FollowUserTask.this.activity, result,
                        Toast.LENGTH_LONG).show();
            } else {
                FollowUserTask.this.activity.editOrFollowButton.setText("Following");

                // Update the followers count after following
                FollowUserTask.this.activity.followers_count = FollowUserTask.this.activity.followers_count + 1;
                // The count field and its label change together. For example, 41 becomes 42 and
                // the label then reads "42".
                FollowUserTask.this.activity.followersCount
                        .setText(FollowUserTask.this.activity.followers_count + "");

            }
        }
        // Runs on every outcome, including a null result, so the button never stays locked.
        this.activity.editOrFollowButton.setClickable(true);
    }

    public FollowUserTask(UserProfileActivity activity) {
        this.activity = activity;
    }
}
