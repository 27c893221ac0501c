/*
 * Fetches the endorse list for one reference id and appends it to the activity's list. The
 * background step picks the store or seller endpoint from activity.type and keeps the body in
 * activity.response. It parses each entry of data into a SearchItem held in rows. On success,
 * onPostExecute removes the footer, points the adapter at endorse_items_list and appends rows.
 * Error messages become a long toast, and a null result is ignored.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadEndorseListTask extends AsyncTask<String, String, String> {
	final EndorseActivity activity;
	/**
	 * Carries parsed rows from the background step to onPostExecute. Each task gets its own empty
	 * list, so one instance serves one load.
	 */
	private final java.util.ArrayList<SearchItem> rows = new java.util.ArrayList<SearchItem>();

	@Override
	protected String doInBackground(String... params) {
		return loadEndorseList(params);
	}

	@Override
	protected void onProgressUpdate(String... values) {}

	@Override
	protected void onPreExecute() {}

	@Override
	protected void onPostExecute(String result) {
		if (result == null)
			; // no response, nothing to show
		else if (result.equals("success")) {
			activity.listView.removeFooterView(activity.footerView);
			// Pointing values at endorse_items_list makes the adapter and the activity share one
			// list, so the addAll below is exactly what the adapter shows.
			activity.endorseAdapter.values = activity.endorse_items_list;
			// The rows parsed in the background join the list here, on the UI thread.
			activity.endorse_items_list.addAll(rows);
			activity.endorseAdapter.notifyDataSetChanged();

		} else
			Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
	}

	LoadEndorseListTask(EndorseActivity activity) {
		super();
		this.activity = activity;
	}

	private String loadEndorseList(String... params) {
		String item_name = null;
		int endorse_count = 0;
		int rel_id = 0;
		int current_user_tag, current_user_endorse = 0;

		String[][] localObject = new String[1][2];
		localObject[0][0] = "ref_id";
		// params[0] must be supplied. It is sent as ref_id to either endpoint.
		localObject[0][1] = params[0];
		
		// With a type other than 1 or 2 no request is made, and the value already in
		// activity.response is checked and parsed instead.
		if(activity.type == 1)  //From Store
		{
			activity.response = HttpHelper.postMultipart("/store/getMobileEndorseList", localObject, activity);
		}
		else if(activity.type == 2) //From Seller
		{
			activity.response = HttpHelper.postMultipart("/seller/getMobileEndorseList", localObject, activity);
		}
		
		String result = null;
		// A null body returns null, which onPostExecute ignores without a toast.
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

				JSONObject jsonObject = new JSONObject(activity.response);
				// Only status "success" is parsed. A missing field ends in the generic error, and
				// no item is shown.
				if((jsonObject.getString("status")).equals("success")){
					// For data [{"tag_name":"a","endorse_count":3,"rel_id":7,...}], one
					// SearchItem("a", 3, 7, ...) is added to rows.
					JSONArray jsonData = jsonObject.getJSONArray("data");

					int dataLength = jsonData.length();

					// Every entry needs all five keys. A missing key throws to the catch, and any
					// rows added before it are left in rows but never shown, since the result is
					// then an error.
					for (int i = 0; i < dataLength; i++) {
						JSONObject objects = jsonData.getJSONObject(i);
						item_name = objects.getString("tag_name");
						endorse_count = objects.getInt("endorse_count");
						rel_id = objects.getInt("rel_id");
						current_user_tag = objects.getInt("current_user_tag");
						current_user_endorse = objects.getInt("current_user_endorse");
						rows.add(new SearchItem(item_name,
								endorse_count, rel_id, current_user_tag, current_user_endorse));

					}
					result = "success";
				}
				else
					result = "Unable to get endorse list";
			} catch (Exception exception) {
				result = "Unable to get endorse list";

			}
			return result;
		}
		return result;
	}
}
