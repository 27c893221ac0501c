/*
 * Loads one page of offers, up to 20, for the explore screen and appends them. The second
 * parameter is the number of offers already loaded; it is sent as last_oid together with the view
 * type and the activity's lat and lng. The count field of the response decides whether paging is
 * over. onPostExecute updates the footer and the noMoreItems and LoadingNextData flags, which
 * OffersScrollListener reads before it starts the next page.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadOffersTask extends AsyncTask<String, String, String> {
	private String response;
	private final java.util.ArrayList<OfferItem> rows = new java.util.ArrayList<OfferItem>();
	/**
	 * The number of entries the server reports for this page. It stays 0 when the request fails or
	 * the body cannot be read.
	 */
	private int count;
	final ExploreOffersActivity activity;

	@Override
	protected String doInBackground(String... params) {
		return loadOffers(params);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			// empty always sets noMoreItems. On the first page (notFirst false) the footer is
			// re-added with the text No Offers; on later pages it is simply removed.
			if (result.equals("empty")) {
				activity.noMoreItems = true;

				if (!activity.notFirst) {
					activity.listView.removeFooterView(activity.footerView);
					((TextView) (activity.footerView.findViewById(R.id.footer)))
							.setText("No Offers");
					activity.listView.addFooterView(activity.footerView);

				} else
					activity.listView.removeFooterView(activity.footerView);

			} else {
				// The rows parsed in the background join the list here, on the UI thread.
				activity.offersAdapter.values.addAll(rows);
				activity.offersAdapter.notifyDataSetChanged();
			}
		} else
			Toast.makeText(activity, "Unable to process, please try later",
					Toast.LENGTH_SHORT).show();
		// A short page, such as count 12, means no further page, so the footer goes and
		// noMoreItems is set. This also happens when parsing failed after count was read.
		if (count > 0 && count < 20) {
			activity.listView.removeFooterView(activity.footerView);
			activity.noMoreItems = true;
		}
		// Cleared on every outcome so the scroll listener may request again, unless noMoreItems
		// blocks it.
		activity.LoadingNextData = false;

	}

	LoadOffersTask(ExploreOffersActivity activity) {
		super();
		this.activity = activity;
	}

	private String loadOffers(String... params) {
		
		// An offset of "0" marks the first page. Any other value sets notFirst, which
		// onPostExecute uses to choose how to handle an empty page.
		if(!params[1].equals("0"))
			activity.notFirst = true;
		else
			activity.notFirst = false;
		String[][] localObject = new String[4][2];
		localObject[0][0] = "view_type";
		localObject[0][1] = params[0];
		localObject[1][0] = "last_oid";
		localObject[1][1] = params[1];
		localObject[2][0] = "lat";
		localObject[2][1] = activity.lat+"";
		localObject[3][0] = "lng";
		localObject[3][1] = activity.lng+"";

		response = HttpHelper.postMultipart("/powerstore/getCampaigns", localObject, activity);

		String result = null;
		// A null body returns null, and onPostExecute shows the generic toast.
		if (response == null)
			return null;
		else {
			try {
				JSONObject json = new JSONObject(response);

				// The loop runs count times, so content needs at least count entries. Otherwise
				// the catch returns null and no row is shown.
				count = json.getInt("count");

				if (count == 0) {
					activity.noMoreItems = true;
					return "empty";
				}
				
				// Fewer than 20 entries means this is the last page. 20 matches the minimum item
				// count OffersScrollListener waits for before paging.
				if(count < 20)
					activity.noMoreItems = true;
				
				JSONArray jsonData = json.getJSONArray("content");

				for (int i = 0; i < count; i++) {
					JSONObject objects = jsonData.getJSONObject(i);
					rows.add(new OfferItem(objects.getInt("campaign_id"), objects.getInt("action_id"), objects.getInt("entry_id"), objects.getInt("product_id"), objects.getString("img"), objects.getString("campaign_name"), objects.getString("mrp"), objects.getString("price"), objects.getInt("disc"), objects.getString("shop_name"), objects.getString("s_comment"), objects.getLong("ending_timestamp"), objects.getInt("user_id"), objects.getString("url"), objects.getInt("is_interested")));
				}
				result = "success";
			} catch (Exception exception) {
			}
		}
		return result;
	}
}
