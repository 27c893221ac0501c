/*
 * Loads one page of a user's incomplete activities off the main thread and appends it to
 * IncompleteActivitiesActivity. doInBackground calls loadActivities, which posts the user id,
 * start index, last id and all flag, keeps the raw reply in the activity's response field, fills
 * incomplete_activities_list and returns a status string. onPostExecute reads that status on the
 * UI thread, adds the parsed items to the adapter, shows or removes the footer, sets noMoreItems
 * when paging ends and clears LoadingNextData. The two phases share data only through fields of
 * the activity.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FetchIncompleteActivitiesTask extends AsyncTask {

	final IncompleteActivitiesActivity incompleteActivity;
	
	
	private FetchIncompleteActivitiesTask(IncompleteActivitiesActivity incompleteActivity) {
		this.incompleteActivity=incompleteActivity;
	}

	/**
	 * The byte argument is ignored; this package-visible constructor only delegates to the private
	 * one.
	 */
	FetchIncompleteActivitiesTask(IncompleteActivitiesActivity incompleteActivity, byte b) {
		this(incompleteActivity);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// Expects a String array holding the start index (empty for the first page) and the last
		// id.
		String currentindex = ((String[]) params)[0];
		String lastId = ((String[]) params)[1];
		String error = loadActivities(currentindex, lastId);
		return error;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		String state = (String) result;
		try {
			if (state != null) {
				// A parsed page ("success") and an empty or "[]" reply (status "") both reach this
				// branch. Any other non-null status, including "logout", is shown as a toast. A
				// null status skips every update.
				if (state.equalsIgnoreCase("success") || state.equals("")) {
					// An empty response carries no JSON object and counts as an empty list
					final JSONArray jarray = state.equals("") ? new JSONArray()
							: new JSONObject(incompleteActivity.response).getJSONArray("content");
					// An empty page ends paging. On the first page (notFirst false) the footer
					// comes back with the text "No Incomplete Activities"; on later pages it is
					// only removed.
					if (jarray.length() == 0) {
						incompleteActivity.noMoreItems = true;
						if (incompleteActivity.notFirst == false) {
							incompleteActivity.activitiesListView.removeFooterView(incompleteActivity.footerView);
							final TextView message = (TextView) incompleteActivity.footerView.findViewById(R.id.footer);
							message.setText("No Incomplete Activities");
							incompleteActivity.activitiesListView.addFooterView(incompleteActivity.footerView);
						} 
						else {
							incompleteActivity.activitiesListView.removeFooterView(incompleteActivity.footerView);
						}
					}
					else {
						// Items are taken from the list loadActivities built, not from jarray,
						// which only serves the emptiness check.
						int s=incompleteActivity.incomplete_activities_list.size();
						if(s>0){
						for (int i = 0; i < s; i++) {
							incompleteActivity.activitiesAdapter.add((IncompleteActivity) incompleteActivity.incomplete_activities_list.get(i));
						}
						}
						incompleteActivity.activitiesAdapter.notifyDataSetChanged();
						// Fewer than 20 items marks the last page. For example, 13 items remove
						// the footer and set noMoreItems, while exactly 20 keep the footer for the
						// next load.
						if(s<20){ incompleteActivity.activitiesListView.removeFooterView(incompleteActivity.footerView); incompleteActivity.noMoreItems = true;}
					}
				} 
				else {
					Toast.makeText(incompleteActivity, state, Toast.LENGTH_LONG).show();
				}
				incompleteActivity.LoadingNextData = false;
			}
		} catch (Exception e) {
		}
	}
	@Override
	protected final void onPreExecute() {
	}
	@Override
	protected final void onProgressUpdate(Object... values) {
	}

	
	/**
	 * Runs on the background thread. Returns null when the helper returns null, a message for each
	 * helper error marker, "" for an empty reply, "logout", "success" after parsing, or the
	 * JSONException text.
	 */
	private String loadActivities(String currentIndex, String lastId) {
		String status = null;
		// A fresh list on each call, so onPostExecute adds only this page's items.
		incompleteActivity.incomplete_activities_list = new ArrayList<IncompleteActivity>();
		// An empty start index means the first page; notFirst later picks the footer text for an
		// empty result.
		if (!currentIndex.equals("")) {
			incompleteActivity.notFirst=true;
		}
		else
			incompleteActivity.notFirst=false;
		final String[][] param = new String[4][2];
		param[0][0] = "user_id";
		param[0][1] = "" + incompleteActivity.userId;

		param[1][0] = "start_index";
		param[1][1] = currentIndex;

		param[2][0] = "last_id";
		param[2][1] = lastId;

		param[3][0] = "all";
		if(incompleteActivity.all)
			param[3][1] = "1";
		else
			param[3][1] = "0";

		// The reply is checked against the marker strings "clientprotocolexception", "ioexception"
		// and "exception" before any JSON parsing.
		incompleteActivity.response = HttpHelper.postMultipart("/dashboard/fetchIncompleteActivity", param, incompleteActivity);
		if (incompleteActivity.response == null) {
			status = null;
		} else if (incompleteActivity.response.equals("clientprotocolexception")) {
			status = "Unable to process, please try later";
		} else if (incompleteActivity.response.equals("ioexception")) {
			status = "No network available";
		} else if (incompleteActivity.response.equals("exception")) {
			status = "Unable to process, please try later";
		} else if (incompleteActivity.response.equals("") || incompleteActivity.response.equalsIgnoreCase("[]")) {
			status = "";
			incompleteActivity.noMoreItems = true;
		}else if (incompleteActivity.response.equalsIgnoreCase("logout")){
			status = "logout";			
		} else {
			try {
				final JSONObject JsonObj = new JSONObject(incompleteActivity.response);
				final JSONArray jArray = JsonObj.getJSONArray("content");
				incompleteActivity.length = jArray.length();
					
					for (int i = 0; i < incompleteActivity.length; i++) {
					
					final JSONObject obj = jArray.getJSONObject(i);
					// A missing key throws JSONException, so one bad entry fails the whole page
					// with the exception text as status. "user_id" is read both as text and as an
					// int, and the name is fname and lname joined by a space.
					final IncompleteActivity incompleteMarket = new IncompleteActivity(obj.getInt("record_id"),obj.getInt("action_id"), obj.getInt("id"),	obj.getString("user_id"), obj.getString("image"), obj.getLong("timestamp"),	obj.getInt("user_id"), obj.getString("fname") + " " + obj.getString("lname"), 	obj.getString("comment"), obj.getString("tags"),obj.getString("address"),obj.getInt("delete_rights"));
					incompleteActivity.incomplete_activities_list.add(incompleteMarket);
				}
				status = "success";
			} catch (JSONException e) {
				status = e.toString();
			}
		}
		return status;
	}
	
}
