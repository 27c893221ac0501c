/*
 * Posts an unfollow request for one user of the IAmFollowingListAdapter and toasts any problem.
 * The click listener has already switched the button and followFlag before starting it. This task
 * only keeps the raw reply in adapter.response_unFollow, reduces it to null, "success" or a
 * message, and leaves list data untouched.
 */
package com.zenvomex.mobileapp.adapters;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

public final class UnfollowTask extends AsyncTask<String, Void, String> {

	final IAmFollowingListAdapter adapter;

	public UnfollowTask(IAmFollowingListAdapter iart) {
		super();
		adapter = iart;

	}

	protected final void onPreExecute() {


	}

	/**
	 * params[0] is the user id and is sent as the "user_id" form field.
	 */
	protected final String doInBackground(String... params) {

		String[][] data = new String[1][2];
		data[0][0] = "user_id";
		data[0][1] = params[0];

		// Stored on the adapter, where the next unfollow request overwrites it.
		adapter.response_unFollow = HttpHelper.postMultipart(
				"/dashboard/unfollowuser", data, adapter.activity);

		if (adapter.response_unFollow == null) {

			return null;

		} else if (adapter.response_unFollow
				.equals("clientprotocolexception")) {

			return "Unable to process, please try later";

		} else if (adapter.response_unFollow
				.equals("ioexception")) {

			return "No network available";

		} else if (adapter.response_unFollow
				.equals("exception")) {

			return "Unable to process, please try later";

		} else {
			// Any reply other than a sentinel counts as success only when its status is "success";
			// otherwise its msg, or the general message, is shown.
			return HttpHelper.replyStatus(adapter.response_unFollow);
		}

	}

	protected final void onProgressUpdate(Void... values) {}

	protected final void onPostExecute(String result) {

		String response = (String) result;

		// A null result shows nothing; a failure message is toasted, but the button keeps the
		// "Follow" look set by the click listener.
		if (response != null) {

			if (!response.equals("success")) {

				Toast.makeText(adapter.activity, response,
						Toast.LENGTH_LONG).show();
			}
		}

	}

}
