/*
 * Loads the list of users the given user follows. doInBackground posts the user id, parses the
 * "content" array into UserItem rows on the activity's list and returns "success" or a message.
 * onPostExecute, on the UI thread, hides the progress dialog and shows the count and the list, or
 * puts the message in the count text.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.adapters.IAmFollowingListAdapter;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IAmFollowingLoadTask extends AsyncTask {

	final IAmFollowingListActivity activity;

	@Override
	protected final Object doInBackground(Object... params) {

		// params[0] is the user id to look up.
		return fetchFollowingUsers((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {

		String response = (String) result;

		// The dialog shown in onPreExecute is dismissed here for every outcome, including null.
		if (activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}

		// A "success" result sets the count text and the adapter; any other message is shown instead.
		if ("success".equals(response)) {
			// Example: 3 items give "3 following"; 0 gives "None following yet".
			if (activity.followersCount == 0) {
				activity.countTV.setText("None following yet");
			} else {
				activity.countTV.setText((new StringBuilder(String
						.valueOf(activity.followersCount))).append(" following")
						.toString());
			}

			// The adapter wraps the rows appended in the background.
			IAmFollowingListAdapter adapter = new IAmFollowingListAdapter(
					activity, activity.user_items_list, activity.usersList);

			activity.usersList.setAdapter(adapter);

		} else if (response != null) {
			// A null result leaves the count text unchanged.
			activity.countTV.setText(response);
		}
	}

	@Override
	protected final void onProgressUpdate(Object... values) {

	}

	@Override
	protected final void onPreExecute() {
		activity.dialog.setMessage("Loading...");
		activity.dialog.show();
	}

	public IAmFollowingLoadTask(IAmFollowingListActivity activity) {
		this.activity = activity;
	}

	private String fetchFollowingUsers(String... params) {

		String[][] nVPairs = new String[1][2];
		nVPairs[0][0] = "user_id";
		nVPairs[0][1] = params[0];

		activity.response = HttpHelper.postMultipart(
				"/dashboard/getFollowingUserList", nVPairs, activity);

		// The three marker strings stand for failed requests and are turned into user messages.
		if (activity.response == null) {
			return null;
		} else if (activity.response.equals("clientprotocolexception")) {
			return "Unable to process, please try later";
		} else if (activity.response.equals("ioexception")) {
			return "No network available";
		} else if (activity.response.equals("exception")) {
			return "Unable to process, please try later";
		} else {
			JSONArray usersArray = null;
			try {
				JSONObject jsonObj = new JSONObject(activity.response);
				usersArray = jsonObj.getJSONArray("content");

				// followersCount is the array length even if a later item fails to parse. Parse
				// errors are reported as a failure message instead of "success".
				activity.followersCount = usersArray.length();

				for (int i = 0; i < activity.followersCount; i++) {
					JSONObject item = usersArray.getJSONObject(i);
					// Every item needs all six keys or the catch returns a failure; rows are
					// appended to user_items_list, which this task never clears, so a second run
					// adds to the rows already there.
					activity.user_items_list.add(new UserItem(
							item.getString("image"), item.getString("name"),
							item.getString("city"), item.getString("country"),
							item.getInt("user_id"), item.getInt("is_following")));
				}

			} catch (Exception e) {

				return "Unable to process, please try later";
			}

			return "success";
		}

	}
}
