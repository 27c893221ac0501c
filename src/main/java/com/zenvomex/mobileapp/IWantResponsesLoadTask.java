package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.adapters.ItemCard;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class IWantResponsesLoadTask extends AsyncTask {
	
	final IWantResponsesActivity activity;
	/**
	 * Rows are collected here in the background and only added to the adapter's list on the UI
	 * thread.
	 */
	private final java.util.ArrayList<ItemCard> rows = new java.util.ArrayList<ItemCard>();

	@Override
	protected final Object doInBackground(Object... params) {
		
		return fetchIWantResponses((String[])params);
	}

	@Override
	protected final  void onPostExecute(Object result) {

		String response = (String)result;

		// Any exception while updating the views is ignored.
		try {
			if (response != null) {

				// "" means the server sent an empty page; it is handled like success with length
				// 0.
				if (response.equalsIgnoreCase("success")
						|| response.equals("")) {

					// The rows parsed in the background join the list here, on the UI thread.
					activity.pricesAdapter.values.addAll(rows);
					// length is set from the parsed "res" array. An empty or "[]" reply, or one
					// that cannot be parsed, sets it to 0.
					if (activity.length == 0) {

						activity.noMoreItems = true;

						// On the first page the footer stays, relabelled to say there are no
						// prices; on later pages it is removed.
						if (!activity.notFirst) {
							activity.pricesListView
									.removeFooterView(activity.footerView);
							TextView footer = (TextView) activity.footerView
									.findViewById(R.id.footer);
							footer.setText("No prices reported for this product");
							activity.pricesListView
									.addFooterView(activity.footerView);

						} else {
							activity.pricesListView
									.removeFooterView(activity.footerView);

						}

					} else if (activity.length < 10) {
						activity.pricesListView
								.removeFooterView(activity.footerView);
						activity.noMoreItems = true;

					} else {
						activity.pricesAdapter.notifyDataSetChanged();
					}

				} else {
					// Any other text, including "logout" or an exception string, is shown as a
					// toast.
					Toast.makeText(activity, response, Toast.LENGTH_LONG).show();

				}

				// Reached only for a non-null result, so a null reply leaves LoadingNextData true
				// and the scroll listener starts no more loads.
				activity.LoadingNextData = false;
			}
		} catch (Exception e) {
		}

	}

	private String fetchIWantResponses(String... params) {

		// "0" marks the first page; the scroll listener passes "", which counts as a later page.
		if (!params[0].equals("0")) {
			activity.notFirst = true;
		} else {
			activity.notFirst = false;
		}

		// last_index is the number of rows already shown, so a later page does not fetch them again.
		String[][] nVPairs = new String[2][2];
		nVPairs[0][0] = "wid";
		nVPairs[0][1] = new StringBuilder(
				String.valueOf(activity.iwant_id)).toString();
		nVPairs[1][0] = "last_index";
		// Example: with 10 rows already in the adapter, last_index is sent as "10".
		nVPairs[1][1] = activity.pricesAdapter.values.size() + "";

		activity.response = HttpHelper.postMultipart(
				"/iwant/fetchIWantResponses", nVPairs, activity);

		if (activity.response == null) {
			return null;
		} else if (activity.response.equals("clientprotocolexception")) {
			return "Unable to process, please try later";
		} else if (activity.response.equals("ioexception")) {
			return "No network available";
		} else if (activity.response.equals("exception")) {
			return "Unable to process, please try later";
		} else {

			// An empty reply or "[]" ends paging here, before any parsing.
			if (activity.response.equals("")
					|| activity.response.equalsIgnoreCase("[]")) {
				activity.noMoreItems = true;
				activity.length = 0;
				return "";
			} else if (activity.response.equalsIgnoreCase("logout")) {
				return "logout";

			} else {

				ItemCard card;
				JSONArray latestList = null;
				activity.length = 0;

				try {

					JSONObject parentJson = new JSONObject(activity.response);

					// If "res" is missing, latestList stays null and length stays 0.
					latestList = parentJson.getJSONArray("res");
					activity.length = latestList.length();

				} catch (JSONException e) {

				}

				for (int i = 0; i < activity.length; i++) {

					try {
						JSONObject item = latestList.getJSONObject(i);

						// Type 4 cards show the store and city after "@"; types 18 and 19 show
						// only the store; both join the price to the product name with a bullet.
						if (item.getInt("type") == 4) {

							card = new ItemCard(
									new StringBuilder(
											String.valueOf(item
													.getInt("type"))).toString(),
									item.getString("image"),
									new StringBuilder(
											String.valueOf(item
													.getString("product_name")))
											.append(" \u2022 ")
											.append(item.getString("pricef"))
											.toString(),
									(new StringBuilder())
											.append("@")
											.append(item.getString("store_name"))
											.append(", ")
											.append(item.getString("city"))
											.toString(), item
											.getString("ref_url"), 0.0, 0.0);

						} else if (item.getInt("type") == 18
								|| item.getInt("type") == 19) {

							card = new ItemCard(
									new StringBuilder(
											String.valueOf(item
													.getInt("type"))).toString(),
									item.getString("image"),
									new StringBuilder(
											String.valueOf(item
													.getString("product_name")))
											.append(" \u2022 ")
											.append(item.getString("pricef"))
											.toString(),
									(new StringBuilder())
											.append("@")
											.append(item.getString("store_name"))
											.toString(), item
											.getString("ref_url"), 0.0, 0.0);

						} else {
							// Other types leave card null, and that null is still added to rows.
							card = null;

						}

						rows.add(card);
					} catch (JSONException e) {
						// A bad item stops the loop and returns the exception text. No item of
						// the page is shown.
						return e.toString();
					}
				}
				return "success";

			}
		}

	}
	
	IWantResponsesLoadTask(IWantResponsesActivity iWantResponsesActivity) {
		this.activity = iWantResponsesActivity;
	}

	/**
	 * The byte argument is ignored; only the activity is kept.
	 */
	IWantResponsesLoadTask(IWantResponsesActivity iWantResponsesActivity, byte unused) {
		this(iWantResponsesActivity);
	}

}
