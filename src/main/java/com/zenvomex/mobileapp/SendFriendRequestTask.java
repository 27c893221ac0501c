/*
 * Sends a friend request for the viewed user in the background and reports the outcome on the
 * profile screen. The target id comes from the first execute argument and is posted as "req_id",
 * and transport failures are mapped to readable messages. On "success" it sets the activity's
 * isPending to 1, which FriendRequestClickListener checks to avoid resending, and shows a toast
 * with the displayed user name.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

public final class SendFriendRequestTask extends AsyncTask<String, Void, String> {
    final UserProfileActivity activity;

    protected final void onPreExecute() {
    }

    protected final String doInBackground(String... params) {

        String[][] paramsPairs = new String[1][2];

        paramsPairs[0][0] = "req_id";
        paramsPairs[0][1] = params[0];

        // Kept local: response_profileInfo is the field ProfileLoadTask parses the profile from.
        String response = HttpHelper.postMultipart("/user/requestfriend",
                paramsPairs, this.activity);

        // A null reply gives a null result, and onPostExecute then shows nothing at all.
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
        // Only a reply whose status is "success" confirms the request; an error reply shows its
        // message, and a logout or unreadable reply the general one.
        return HttpHelper.replyStatus(response);
    }

    protected final void onProgressUpdate(Void... values) {
    }

    protected final void onPostExecute(String result) {
        if (result != null) {
            if (!result.equals("success")) {
                Toast.makeText(this.activity, result, Toast.LENGTH_LONG).show();
            } else {
                this.activity.isPending = 1;
                Toast.makeText(
                        this.activity,
                        "Your friend request is sent to "
                                + this.activity.userName.getText(), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    public SendFriendRequestTask(UserProfileActivity activity) {
        this.activity = activity;
    }
}
