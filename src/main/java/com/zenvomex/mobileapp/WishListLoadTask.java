/*
 * Loads one page of the wish list for WishListActivity. The background step posts the last index,
 * keeps the raw reply in activity.response, sets activity.length to the page size and parses items
 * into the task's own rows list. The UI step appends those rows to the adapter and adjusts the
 * footer and paging flags. A result of "success" or "" means a page was handled, and any other
 * non-null result is a message shown as a toast.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.ask.AskItem;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WishListLoadTask extends AsyncTask<String, Integer, String> {
	final WishListActivity activity;
	private final java.util.ArrayList<AskItem> rows = new java.util.ArrayList<AskItem>();

	private WishListLoadTask(final WishListActivity act) {
		activity = act;
	}

	WishListLoadTask(final WishListActivity act, final byte unused) {
		this(act);
	}

	@Override
	protected final String doInBackground(final String... last_post_id) {
		return fetchWishList(last_post_id);
	}

	@Override
	protected final void onPostExecute(final String result) {

		try {
			if (result != null) {
				// An empty result stands for an empty reply and is handled like success, with
				// length 0.
				if (!result.equalsIgnoreCase("success") && !result.equals("")) {
					Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
				} else {
					// The rows parsed in the background join the list here, on the UI thread.
					activity.askAdapter.values.addAll(rows);
					// Length 0 on the first page replaces the footer text with an empty-list
					// message, while on a later page the footer is just removed. Fewer than 10
					// items also ends paging; for example, a page of 4 items ends it.
					if (activity.length == 0) {
						activity.noMoreItems = true;
						if (!activity.notFirst) {
							activity.listView
									.removeFooterView(activity.footerView);
							final TextView footer = (TextView) activity.footerView
									.findViewById(R.id.footer);
							footer.setText("No products added to your wish list");
							activity.listView.addFooterView(activity.footerView);
						} else {
							activity.listView.removeFooterView(activity.footerView);
						}
					} else if (activity.length < 10) {
						activity.listView.removeFooterView(activity.footerView);
						activity.noMoreItems = true;
					} else {
						activity.askAdapter.notifyDataSetChanged();
					}
				}
				activity.LoadingNextData = false;
			}

		} catch (final Exception e) {
		}
	}

	/**
	 * params[0] is the last index, and "0" means the first page; this is recorded in notFirst for
	 * the footer choice in onPostExecute.
	 */
	private String fetchWishList(final String... params) {
		int i;
		final String[][] data;
		String result;
		JSONObject jobj;
		JSONArray jarray;
		AskItem askItem;
		JSONObject jsonobj;

		if (!params[0].equals("0")) {
			activity.notFirst = true;
		} else {
			activity.notFirst = false;
		}
		data = (String[][]) Array.newInstance(String.class, 1, 2);
		data[0][0] = "last_index";
		data[0][1] = params[0];

		activity.response = HttpHelper.postMultipart(
				"/dashboard/fetchwishlist", data, activity);
		if (activity.response == null) {
			result = null;
		} else if (activity.response.equals("clientprotocolexception")) {
			result = "Unable to process, please try later";
		} else if (activity.response.equals("ioexception")) {
			result = "No network available";
		} else if (activity.response.equals("exception")) {
			result = "Unable to process, please try later";
		} else if (activity.response.equals("")
				|| activity.response.equalsIgnoreCase("[]")) {
			activity.noMoreItems = true;
			activity.length = 0;
			result = "";

		} else {
			if (activity.response.equalsIgnoreCase("logout")) {
				// A logout reply is returned unchanged and is therefore shown as a toast.
				return "logout";
			}
			jarray = null;
			try {
				jobj = new JSONObject(activity.response);
				jarray = jobj.getJSONArray("iwants");
				// length is set before the items are parsed, so onPostExecute judges the page by
				// the count in the reply.
				activity.length = jarray.length();
			} catch (final JSONException e) {
				return e.toString();
			}
			for (i = 0; i < activity.length; i++) {
				try {
					jsonobj = jarray.getJSONObject(i);
					askItem = new AskItem(jsonobj.getInt("wid"), 0, "",
							jsonobj.getString("city"),
							jsonobj.getString("product_name"), 0,
							jsonobj.getInt("count"), jsonobj.getString("image"));
					rows.add(askItem);
				} catch (final JSONException e) {
					// A malformed item stops the page. No item of it is shown, and the
					// exception text is returned and shown as a toast.
					return e.toString();
				}
			}
			result = "success";
		}
		return result;
	}

}
