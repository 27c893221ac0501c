package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

/**
 * Unfollows user id[0]. On success it decrements the locally held followers count instead of
 * reloading the profile.
 */
public final class UnfollowTask extends AsyncTask<String, Integer, String> {

	final UserProfileActivity activity;

	public UnfollowTask(final UserProfileActivity act) {
		this.activity = act;
	}

	@Override
	protected void onPreExecute() {
		this.activity.editOrFollowButton.setClickable(false);
	}

	@Override
	protected String doInBackground(final String... id) {
		final String[][] data;

		data = (String[][]) Array.newInstance(String.class, 1, 2);
		data[0][0] = "user_id";
		data[0][1] = id[0];

		// This response is kept locally and does not touch response_profileInfo, the field
		// ProfileLoadTask parses the profile from.
		final String response = HttpHelper.postMultipart(
				"/dashboard/unfollowuser", data, this.activity);
		if (response == null) {
			return null;
		} else if (response
				.equals("clientprotocolexception")) {
			return "Unable to process, please try later";
		} else if (response.equals("ioexception")) {
			return "No network available";
		} else if (response.equals("exception")) {
			return "Unable to process, please try later";
		}
		// Only a reply whose status is "success" confirms the unfollow; an error reply shows its
		// message, and a logout or unreadable reply the general one.
		return HttpHelper.replyStatus(response);
	}

	@Override
	protected void onProgressUpdate(final Integer... progress) {

	}

	@Override
	protected void onPostExecute(final String result) {

		if (result != null) {
			if (!result.equals("success")) {
				Toast.makeText(this.activity, result, Toast.LENGTH_LONG).show();
			} else {
				this.activity.editOrFollowButton.setText("Follow");
				this.activity.followers_count = this.activity.followers_count - 1;
				this.activity.followersCount.setText(""
						+ this.activity.followers_count);
			}
		}
		// The button is re-enabled on every outcome, including a null response.
		this.activity.editOrFollowButton.setClickable(true);
	}

}
