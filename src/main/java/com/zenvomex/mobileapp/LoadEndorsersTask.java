/*
 * Fetches the users who endorsed one item and appends them to the activity's list. For
 * activity.type 1 the id goes to the store endpoint as ref_id; for 2 it goes to the seller
 * endpoint as tm_id. The body must be a JSON array, and each entry becomes a UserItem.
 * onPostExecute turns an empty array into footer text, a success into list rows, and any other
 * message into a toast.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadEndorsersTask extends AsyncTask<String, String, String> {
	final EndorsersListActivity activity;
	private final java.util.ArrayList<UserItem> rows = new java.util.ArrayList<UserItem>();

	@Override
	protected String doInBackground(String... params) {
		return loadEndorsers(params);
	}

	@Override
	protected void onProgressUpdate(String... values) {}
	
	@Override
	protected void onPreExecute() {}

	@Override
	protected void onPostExecute(String result) {
		if (result == null)
			; // no response, nothing to show
		else if (result.equals("empty")) {
			((TextView) (activity.footerView.findViewById(R.id.footer))).setText("No one endorsed yet");  

		} else if (result.equals("success")) {
			// On success the footer is removed. On empty it stays, and only its text changes.
			activity.listView.removeFooterView(activity.footerView);
			activity.usersAdapter.values = activity.user_items_list;
			// The rows parsed in the background join the list here, on the UI thread.
			activity.user_items_list.addAll(rows);
			activity.usersAdapter.notifyDataSetChanged();

		} else
			Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
	}

	LoadEndorsersTask(EndorsersListActivity activity) {
		super();
		this.activity = activity;
	}

	private String loadEndorsers(String... params) {
		String profilePicUrl = null;
		String name = null;
		String addressLine1 = null;
		// Never filled from the response, so every UserItem gets this same second address line and
		// 0 as its last argument.
		String addressLine2 = "";
		int userId = 0;

		String[][] localObject = new String[1][2];
		
		if(activity.type == 1)  //From Store
		{
			localObject[0][0] = "ref_id";
			localObject[0][1] = params[0];
			activity.response = HttpHelper.postMultipart("/store/listOfEndorser", localObject, activity);
		}
		else if(activity.type == 2) //From Seller
		{
			localObject[0][0] = "tm_id";
			localObject[0][1] = params[0];
			activity.response = HttpHelper.postMultipart("/seller/listOfEndorser", localObject, activity);
		}
		

			
		String result = null;
		// A null body returns null, and onPostExecute then does nothing.
		if (activity.response == null)
			return null;
		if (activity.response.equals("clientprotocolexception"))
			result = "Unable to process, please try later";
		else if (activity.response.equals("ioexception"))
			result = "No network available";
		else if (activity.response.equals("exception"))
			result = "Unable to process, please try later";
		else {
			try {
				
				// This endpoint's body is a bare JSON array rather than an object with a data
				// field. An object here throws and gives the users-list error.
				JSONArray jsonData = new JSONArray(activity.response);

				int dataLength = jsonData.length();

				// A zero-length array returns empty rather than success, so the footer text
				// changes and the list stays as it was.
				if (dataLength > 0) {

					for (int i = 0; i < dataLength; i++) {
						JSONObject objects = jsonData.getJSONObject(i);
						profilePicUrl = objects.getString("img");
						name = objects.getString("name");
						addressLine1 = objects.getString("address");
						userId = objects.getInt("user_id");
						rows.add(new UserItem(profilePicUrl,
								name, addressLine1, addressLine2, userId, 0));

					}
					result = "success";
				}else
					result = "empty";
			} catch (Exception exception) {
				result = "Unable to get users list";

			}
			return result;
		}
		return result;
	}
}
