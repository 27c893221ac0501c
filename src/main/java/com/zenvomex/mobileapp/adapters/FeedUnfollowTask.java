/*
 * Sends an unfollow request for one feed user in the background and sets that user's
 * FeedItem.isFollowing from the outcome. The raw reply is stored in the adapter's
 * response_unFollow field and reduced to null, "success" or a message. onPostExecute sets
 * isFollowing to 0 on success and to 1 on a message or a null result. It then redraws through
 * notifyDataSetChanged.
 */
package com.zenvomex.mobileapp.adapters;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.FeedItem;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

public final class FeedUnfollowTask extends AsyncTask<String, Void, String>{
	
	final FeedAdapter adapter;
	int userId,position;

	public FeedUnfollowTask(FeedAdapter adapter0) {
		super();
		adapter = adapter0;
		
	}

	@Override
	protected final String doInBackground(String... params) {

		// Both params must parse as ints, otherwise NumberFormatException is thrown before the
		// request and onPostExecute is never reached.
		userId = Integer.parseInt(params[0]);//store id of following
		position = Integer.parseInt(params[1]);//store position of following

		String[][] data = new String[1][2];
		data[0][0] = "user_id";
		data[0][1] = params[0];

		// Stored on the adapter, where the next unfollow request replaces it.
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

		} else if (adapter.response_unFollow.equals("exception")) {

			return "Unable to process, please try later";

		} else {

			JSONObject response;
			try {
				// Non-JSON replies, or a missing "status" or "msg" key, end in the catch, which
				// returns the generic message.
				response = new JSONObject(adapter.response_unFollow);

				if (response.getString("status").equals("success")) {

					return "success";

				} else {

					return response.getString("msg");

				}

			} catch (Exception e) {

				return "Unable to process try later";

			}

		}

	}

	protected final void onPostExecute(String response) {
		
				
		if (response != null) {
			
			if (!response.equals("success")) {

				Toast.makeText(adapter.activity, response, Toast.LENGTH_LONG)
				.show();
				// After a failure message the item is set back to followed; position-1 is its
				// index in values, so position 4 touches values.get(3).
				adapter.values.get(position-1).isFollowing = 1;
				adapter.notifyDataSetChanged();
			} else {

				// change array data
				FeedItem listObjectItem = (FeedItem) adapter.values
						.get(position-1);
				// Only a "success" result clears the flag.
				listObjectItem.isFollowing = 0;
				adapter.notifyDataSetChanged();

			}


			

		} else {

			// A null result also leaves the item marked as followed.
			adapter.values.get(position-1).isFollowing = 1;
			adapter.notifyDataSetChanged();

		}

	}

}
