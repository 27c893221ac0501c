/*
 * Posts the user id from params[0] to the badge-list endpoint in the background, turns the JSON
 * "badges" array into SearchResultItem rows on the owning BadgesListActivity, and passes a status
 * string to onPostExecute. That method ignores null, shows "No badges earned" in the footer for
 * "empty", hands the parsed list to the adapter and removes the footer for "success", and toasts
 * any other text.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;
import com.zenvomex.mobileapp.search.SearchResultItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BadgesLoadTask extends AsyncTask<String, Void, String> {
	private String loadBadges(final String... params) {
		String error = null;
		// A new list is made before the request, so a failed or empty load doesn't carry over
		// items from an earlier run.
		activity.badges_items = new ArrayList<SearchResultItem>();
		String[][] data = new String[1][2];
		data[0][0] = "user_id";
		data[0][1] = params[0];
		activity.response = HttpHelper.postMultipart("/dashboard/fetchBadgeList", data, activity);
		// A null response returns null, which onPostExecute skips, so the screen stays as it was.
		if(activity.response == null) {
			return error;
		} else if(activity.response.equals("clientprotocolexception")) {
			error = "Unable to process, please try later";
		} else if(activity.response.equals("ioexception")) {
			error = "No network available";
		} else if(activity.response.equals("exception")) {
			error = "Unable to process, please try later";
		} else if(activity.response.equals("[]")) {
			error = "empty";
		} else {
			try {
				JSONObject loginObj = new JSONObject(activity.response);
				JSONArray jArray = loginObj.getJSONArray("badges");
				int len = jArray.length();
				if(len == 0) {
					error = "empty";
				} else {
					for(int i=0; i<len; i++) {
						JSONObject jObject = jArray.getJSONObject(i);
						// A missing key throws and falls into the catch, giving the generic error
						// even if some items were already added.
						activity.badges_items.add(new SearchResultItem(jObject
								.getString("image"), jObject
								.getString("display_name"), jObject
								.getString("badge_desc"), "", 0.0, 0.0,
								0, 0));
					}
					error = "success";
				}
			} catch(final Exception e) {
				error = "Unable to process, please try later";
			}
		}
		return error;
	}

	@Override
	protected String doInBackground(final String... params) {
		return loadBadges(params);
	}

	@Override
	protected void onPostExecute(final String result) {
		if(result != null) {
			if(result.equals("empty")) {
				TextView nothingToShow = (TextView) activity.footerView.findViewById(R.id.footer);
				nothingToShow.setText("No badges earned");
			} else if(result.equals("success")) {
				activity.badgesList.removeFooterView(activity.footerView);
				activity.badgesAdapter.values = activity.badges_items;
				activity.badgesAdapter.notifyDataSetChanged();	
			} else {
				Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
			}
		}
	}

	final BadgesListActivity activity;

	public BadgesLoadTask(final BadgesListActivity activity) {
		super();
		this.activity = activity;
	}
}
