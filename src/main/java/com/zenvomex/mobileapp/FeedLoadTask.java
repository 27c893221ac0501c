/*
 * Loads one page of the feed in the background and applies it to the owning FeedFragment.
 * doInBackground builds a multipart POST to /feed/fetchfeed from the fragment's selected filters,
 * location and feed type. It then turns the JSON reply into FeedItem objects, picking a
 * constructor by each item's numeric action code. The returned string is a status: "success", ""
 * for no items, "logout", an error message, or null when the HTTP helper returned null.
 * onPostExecute reads that status on the UI thread to append items, show end-of-feed footers or
 * placeholders, re-check login, toast errors and possibly show the rating dialog.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.adapters.FeedAdapter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doInBackground writes fragment fields (feedItems, loadingMore, position, endReached, pageCount,
 * refreshing, feedJson) that onPostExecute reads back afterwards, so the two halves share state
 * through the fragment as well as through the returned status.
 */
final class FeedLoadTask extends AsyncTask<String, Void, String>
{
	final FeedFragment fragment;
	
	FeedLoadTask(FeedFragment fragment, final byte b) {
		this(fragment);
	}

	private FeedLoadTask(FeedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * params[0] is the last post id when paging; an empty string requests the first page. Returns
	 * null only when HttpHelper.postMultipart returns null, and in that case feedItems has already
	 * been reset but loadingMore is left as it was.
	 */
	private String loadFeed(final String... params) {
		String msg = null;
		final ArrayList<String> list = new ArrayList<String>();
		// Filters are collected in filterIds order, so selecting "5" and "18" (in that order in
		// filterIds) yields ["5", "18", "19"].
		for (int i = 0; i < FeedFragment.filterIds.length; ++i) {
			if (this.fragment.filterSelected[i]) {
				if (!FeedFragment.filterIds[i].equals("18")) {
					list.add(FeedFragment.filterIds[i]);
				}
				else {
					// filter 18 is always sent together with 19
					list.add(FeedFragment.filterIds[i]);
					list.add("19");
				}
			}
		}
		final int size = list.size();
        // Reset before the request so a failed or empty load leaves an empty list and
        // onPostExecute cannot re-add items from an earlier load.
        this.fragment.feedItems = new ArrayList<FeedItem>();
		if (!params[0].equals("")) {
			// Four fixed rows (last_pid, lat, lng, type) come first and the filters fill the rest;
			// with 3 filters the array has 7 rows and the filters sit at indices 4 to 6, each
			// under the repeated key "filter[]".
			final String[][] postParams = new String[size + 4][2];
			postParams[0][0] = "last_pid";
			postParams[0][1] = params[0];
			postParams[1][0] = "lat";
			// A coordinate of exactly 0.0 is treated as unknown and sent as an empty value rather
			// than "0.0".
			postParams[1][1] = ((this.fragment.lat == 0.0) ? "" : new StringBuilder(String.valueOf(this.fragment.lat)).toString());
			postParams[2][0] = "lng";
			postParams[2][1] = ((this.fragment.lng == 0.0) ? "" : new StringBuilder(String.valueOf(this.fragment.lng)).toString());
			postParams[3][0] = "type";
			postParams[3][1] = new StringBuilder(String.valueOf(this.fragment.feedType)).toString();
			for (int j = 0; j < size; ++j) {
				postParams[j + 4][0] = "filter[]";
				postParams[j + 4][1] = list.get(j);
			}
			msg = HttpHelper.postMultipart("/feed/fetchfeed", postParams, this.fragment.getSherlockActivity());
			if (msg == null) {
				return null;
			}
			// loadingMore is set only once a non-null reply has arrived; later parsing and
			// onPostExecute use it to tell a page-append from a first load.
			this.fragment.loadingMore = true;
		}
		else {
			// Same layout without last_pid, so filters start at index 3; with 2 filters the array
			// has 5 rows.
			final String[][] postParams = new String[size + 3][2];
			postParams[0][0] = "lat";
			postParams[0][1] = ((this.fragment.lat == 0.0) ? "" : new StringBuilder(String.valueOf(this.fragment.lat)).toString());
			postParams[1][0] = "lng";
			postParams[1][1] = ((this.fragment.lng == 0.0) ? "" : new StringBuilder(String.valueOf(this.fragment.lng)).toString());
			postParams[2][0] = "type";
			postParams[2][1] = new StringBuilder(String.valueOf(this.fragment.feedType)).toString();
			for (int l = 0; l < size; ++l) {
				postParams[l + 3][0] = "filter[]";
				postParams[l + 3][1] = list.get(l);
			}
			msg = HttpHelper.postMultipart("/feed/fetchfeed", postParams, this.fragment.getSherlockActivity());
			if (msg == null) {
				return null;
			}
			this.fragment.loadingMore = false;
		}
		// HttpHelper reports failures as these sentinel strings, which are turned into user-facing
		// messages here; onPostExecute shows any status it doesn't recognise as a toast.
		if (msg.equals("clientprotocolexception")) {
			msg = "Unable to process, please try later";
		}
		else if (msg.equals("ioexception")) {
			msg = "No network available";
		}
		else if (msg.equals("exception")) {
			msg = "Unable to process, please try later";
		}
		else if (msg.equals("") || msg.equalsIgnoreCase("[]")) {
			this.fragment.endReached = true;
			msg = "";
		}
		else if (msg.equalsIgnoreCase("logout")) {
			// Replaces a case variant such as "LOGOUT" with the lowercase form, because
			// onPostExecute compares with equals.
			msg = "logout";
		}
		else {
			try {
				final JSONObject response = new JSONObject(msg);
				// The first page's first_pid is stored in pageCount; later pages leave it
				// unchanged.
				if (!this.fragment.loadingMore && response.has("first_pid")) {
					this.fragment.pageCount = response.getInt("first_pid");
				}
				if (this.fragment.feedType == 1 && response.has("is_following_brands")) {
					// is_following_brands is read only for feed type 1 and is stored in
					// refreshing, which onPostExecute uses to decide whether to insert the type-99
					// placeholder.
					this.fragment.refreshing = response.getBoolean("is_following_brands");
				}
				this.fragment.feedJson = response.getJSONArray("feed");
				// position holds the number of raw items in the reply and controls the parse loop
				// below and the end-of-paging check in onPostExecute.
				this.fragment.position = this.fragment.feedJson.length();
			}
			catch (JSONException e) {
				// A reply that isn't a JSON object or has no "feed" array counts as zero items, so
				// the method returns the empty status.
				this.fragment.position = 0;
			}
			if (this.fragment.position > 0) {
				JSONObject item = null;
				JSONObject stats = null;
				JSONObject user = null;
				// user and stats are declared outside the loop and are reassigned only when the
				// current item needs them, so for other actions they still point at an earlier
				// item's objects.
				for (int n = 0; n < this.fragment.position; ++n) {
					try {
						item = this.fragment.feedJson.getJSONObject(n);
						// Action 100 items carry no "u" user object, so reading it is skipped for
						// them.
						if (item.getInt("action") != 100) {
							user = item.getJSONObject("u");
						}
						// These are the actions whose constructors below take no counts from the
						// "t" object, so "t" is read only for the others.
						if (item.getInt("action") != 10 && item.getInt("action") != 1 && item.getInt("action") != 22 && item.getInt("action") != 100 && item.getInt("action") != 104 && item.getInt("action") != 121) {
							stats = item.getJSONObject("t");
						}
					}
					catch (Exception e) {
						// An item missing "u" or "t" (or any other error here) is dropped and the
						// loop goes on to the next item.
						continue;
					}
					// As in the block above, a JSONException while building an item skips only
					// that item.
					try {
						// Each action code maps to a different FeedItem constructor overload with
						// its own argument order; an action not listed here adds nothing and the
						// item is silently skipped.
						if (item.getInt("action") == 4) {
							final JSONObject store = item.getJSONObject("s");
							final JSONObject urls = item.getJSONObject("ur");
							final FeedItem feedItem = new FeedItem(
									item.getInt("id"),
									item.getInt("pid"),
									item.getInt("action"),
									user.getString("image"),
									item.getString("product_name"),
									item.getString("price"),
									store.getString("name"), 
									store.getString("area"), 
									store.getString("city"), 
									item.getString("mrp"), 
									user.getString("name"), 
									item.getLong("rtd_timestamp"), 
									item.getInt("disc"), 
									store.getDouble("lat"), 
									store.getDouble("lng"),
									stats.getInt("count"), 
									stats.getInt("already"), 
									stats.getInt("sameUser"), 
									item.getInt("relative"), 
									user.getInt("user_id"), 
									item.getString("image"), 
									item.getString("comment"), 
									urls.getString("post"), 
									user.getInt("is_following"),
									item.getString("product_cat"),
									item.getInt("iwant"));
							this.fragment.feedItems.add(feedItem);
						}
						else if (item.getInt("action") == 10) {
							// For action 10, pid comes first and id comes later in the argument
							// list, and no stats are used.
							final FeedItem feedItem = new FeedItem(
									item.getInt("pid"),
									item.getInt("action"),
									user.getString("image"),
									item.getString("product_name"), 
									item.getString("city"), 
									user.getString("name"), 
									item.getLong("rtd_timestamp"), 
									item.getInt("iwant_id"), 
									item.getString("search_url"), 
									item.getInt("id"),
									user.getInt("is_following"), 
									user.getInt("user_id"));
							this.fragment.feedItems.add(feedItem);
						}
						else if (item.getInt("action") == 13) {
							final FeedItem feedItem = new FeedItem(
									item.getInt("id"), 
									item.getInt("pid"), 
									item.getInt("action"), 
									user.getString("image"), 
									item.getString("product_name"), 
									item.getString("mrp"), 
									user.getString("name"), 
									item.getLong("rtd_timestamp"), 
									user.getInt("user_id"), 
									item.getString("image"), 
									item.getString("comment"), 
									item.getString("pro_url"), 
									user.getInt("is_following") , 
									stats.getInt("count"),
									stats.getInt("already"), 
									stats.getInt("sameUser"),
									item.getString("product_cat"), 
									item.getInt("iwant"));
							this.fragment.feedItems.add(feedItem);
						}
						else if (item.getInt("action") == 14) {
							final FeedItem feedItem = new FeedItem(
									item.getInt("id"), 
									item.getInt("tdr_id"), 
									item.getInt("action"), 
									user.getString("image"), 
									item.getString("name"), 
									user.getString("name"), 
									item.getLong("rtd_timestamp"), 
									user.getInt("user_id"),
									item.getString("image"), 
									item.getString("description"), 
									item.getString("tdr_url"), 
									item.getString("city"), 
									item.getString("area"), 
									item.getString("speciality"), 
									0, 
									user.getInt("is_following"),
									stats.getInt("count"), 
									stats.getInt("already"), 
									stats.getInt("sameUser"));
							this.fragment.feedItems.add(feedItem);
						}
						else if (item.getInt("action") == 17) {
							final FeedItem feedItem = new FeedItem(
									item.getInt("id"),
									item.getInt("mkt_id"),
									item.getInt("action"),
									user.getString("image"),
									item.getString("mkt_name"),
									user.getString("name"),
									item.getLong("rtd_timestamp"),
									user.getInt("user_id"), 
									item.getString("image"), 
									item.getString("comment"), 
									item.getString("mkt_url"), 
									item.getString("city"), 
									item.getString("nearby"), 
									item.getString("brands"),
									item.getInt("brands_count"),
									user.getInt("is_following"), 
									stats.getInt("count"), 
									stats.getInt("already"), 
									stats.getInt("sameUser"));
							this.fragment.feedItems.add(feedItem);
						}
						else if (item.getInt("action") == 18 || item.getInt("action") == 19) {
							// Actions 18 and 19 share one layout, matching the way filter 18 is
							// always requested together with 19.
							final JSONObject store = item.getJSONObject("s");
							final FeedItem feedItem = new FeedItem(
									item.getInt("id"), 
									item.getInt("action"), 
									user.getString("image"),
									item.getString("product_name"), 
									item.getInt("pid"), 
									item.getString("price"),
									store.getString("name"),
									item.getString("mrp"), 
									user.getString("name"),
									item.getLong("rtd_timestamp"), 
									item.getInt("disc"), 
									item.getInt("online_id"), 
									user.getInt("user_id"),
									item.getString("image"),
									item.getString("comment"),
									item.getString("on_url"),
									user.getInt("is_following"), 
									stats.getInt("count"), 
									stats.getInt("already"), 
									stats.getInt("sameUser"),
									item.getString("product_cat"), 
									item.getInt("iwant"));
							this.fragment.feedItems.add(feedItem);
						}
						else if (item.getInt("action") == 21) {
							// Action 21 passes an empty string as its last argument and takes a
							// min/max discount pair instead of a price.
							final FeedItem feedItem = new FeedItem(
									item.getInt("id"), 
									item.getInt("sale_id"), 
									item.getInt("action"), 
									user.getString("image"), 
									item.getString("sale_tags"), 
									item.getInt("min_disc"), 
									item.getInt("max_disc"),
									user.getString("name"), 
									item.getLong("rtd_timestamp"),
									user.getInt("user_id"), 
									item.getString("image"), 
									item.getString("comment"), 
									item.getString("s_url"), 
									user.getInt("is_following"), 
									stats.getInt("count"), 
									stats.getInt("already"), 
									stats.getInt("sameUser"), 
									"");
							this.fragment.feedItems.add(feedItem);
						}
						else if (item.getInt("action") == 1) {
							// Action 1 has no product or stats; it carries brand and category
							// strings together with their counts.
							final FeedItem feedItem = new FeedItem(
									item.getInt("id"), 
									item.getInt("action"), 
									user.getString("image"), 
									user.getString("name"), 
									item.getLong("rtd_timestamp"),
									user.getInt("user_id"), 
									user.getInt("is_following"), 
									item.getString("brands"), 
									item.getString("cats"),
									item.getInt("brands_count"), 
									item.getInt("cats_count"));
							this.fragment.feedItems.add(feedItem);
						}
						else if (item.getInt("action") == 22) {
							final FeedItem feedItem = new FeedItem(
									item.getInt("id"), 
									item.getInt("action"), 
									item.getInt("pid"), 
									item.getString("product_name"),
									user.getString("image"), 
									user.getString("name"), 
									user.getInt("user_id"), 
									user.getInt("is_following"), 
									item.getLong("rtd_timestamp"), 
									item.getString("ask_text"), 
									item.getInt("ask_id"), 
									item.getInt("response"), 
									item.getString("response_url"), 
									item.getString("tags"), 
									item.getString("city"), 
									item.getDouble("lat"), 
									item.getDouble("lng")); 
							this.fragment.feedItems.add(feedItem);
						}
						else if (item.getInt("action") == 100) {
							// Update notices are added only to feed type 0 and only while
							// FeedActivity.dontShowUpdate is false; otherwise the item is parsed
							// and dropped.
							if (!FeedActivity.dontShowUpdate && this.fragment.feedType == 0) {
								final FeedItem feedItem = new FeedItem(
										item.getInt("action"), 
										item.getString("msg"),
										item.getInt("latest"));
								this.fragment.feedItems.add(feedItem);
							}
						}
						else if (item.getInt("action") == 104) {
							final JSONObject store = item.getJSONObject("s");
							final JSONObject urls = item.getJSONObject("ur");
							// Action 104 uses ending_timestamp in the timestamp slot, passes zero
							// for all three stats, reads the "offer" URL, and ends with an empty
							// category and zero.
							final FeedItem feedItem = new FeedItem(
									item.getInt("id"), 
									item.getInt("pid"), 
									item.getInt("action"), 
									user.getString("image"),
									item.getString("product_name"), 
									item.getString("price"), 
									store.getString("name"), 
									store.getString("area"), 
									store.getString("city"), 
									item.getString("mrp"),
									user.getString("name"), 
									item.getLong("ending_timestamp"), 
									item.getInt("disc"), 
									store.getDouble("lat"), 
									store.getDouble("lng"), 
									0, 0, 0, 
									item.getInt("relative"), 
									user.getInt("user_id"), 
									item.getString("image"), 
									item.getString("comment"), 
									urls.getString("offer"), 
									user.getInt("is_following"), "", 0);
							this.fragment.feedItems.add(feedItem);
						}
						else if (item.getInt("action") == 121) {
							final JSONObject store = item.getJSONObject("s");
							final JSONObject urls = item.getJSONObject("ur");
							// Action 121 reuses the sale layout of action 21 with zeroed discounts
							// and stats, and puts the store name in the last slot.
							final FeedItem feedItem = new FeedItem(
									item.getInt("id"), 
									item.getInt("table_entry_id"), 
									item.getInt("action"),
									user.getString("image"), 
									item.getString("sale_name"), 
									0, 0, 
									user.getString("name"),
									item.getLong("ending_timestamp"), 
									user.getInt("user_id"), 
									item.getString("image"), 
									item.getString("comment"), 
									urls.getString("offer"), 
									user.getInt("is_following"), 
									0, 0, 0, 
									store.getString("name"));
							this.fragment.feedItems.add(feedItem);
						}
						continue;
					}
					catch (JSONException e) {
						continue;
					}
				}
				// Returned even if every item was skipped, in which case onPostExecute adds
				// nothing but still refreshes the adapter.
				msg = "success";
			}
			else {
				msg = "";
			}
		}
		return msg;
	}

	/**
	 * Runs on a worker thread; only params[0] is used.
	 */
	@Override
	protected final String doInBackground(final String... params) {
		return loadFeed(params);
	}

	/**
	 * Runs on the UI thread. A null status skips every step, including clearing fragment.loading.
	 */
	@Override
	protected final void onPostExecute(final String s) {
		final String last = s;
		if (last != null) {
			if (last.equals("logout")) {
				// A logout status hands off to LoginCheckTask instead of touching the list.
				new LoginCheckTask(fragment).execute("");
			}
			else if (last.equalsIgnoreCase("success") || last.equals("") || last.equalsIgnoreCase("logout")) {
				if (last.equals("")) {
					this.fragment.endReached = true;
					// The footer is removed first so that, on a first load, it can be re-added
					// below with the no-results text.
					this.fragment.listView.removeFooterView(this.fragment.footerView);
					if (!this.fragment.loadingMore) {
						if (this.fragment.feedType == 0) {
							final TextView textView = (TextView)this.fragment.footerView.findViewById(R.id.footer);
							textView.setText("There are no items for the filters you set. Try changing the filters");
							this.fragment.listView.addFooterView(this.fragment.footerView);
						}
						// action 99 is the placeholder message item shown at the top of the list
						else if (!this.fragment.refreshing && this.fragment.feedType == 1 && (this.fragment.adapter.values.size() == 0 || this.fragment.adapter.values.get(0).action != 99)) {
							final FeedAdapter adapter = this.fragment.adapter;
							final int n = 0;
							String message;
							if (this.fragment.userId == 0) {
								message = "You have to login to see your personalized feed";
							}
							else {
								message = "You have not subscribed for any Brand/Category";
							}
							// The type-99 placeholder goes at index 0, and the check on the line
							// above prevents it being inserted twice; its text depends on whether
							// userId is 0.
							adapter.addAt(n, new FeedItem(99, message, 0));
							this.fragment.adapter.notifyDataSetChanged();
						}
					}
				}
				else {
					// Parsed items are appended in server order to whatever the adapter already
					// holds, which is how later pages extend the list.
					final int size = this.fragment.feedItems.size();
					if (size > 0) {
						for (int i = 0; i < size; ++i) {
							this.fragment.adapter.add(this.fragment.feedItems.get(i));
						}
					}
					// For feed type 1, the placeholder is also inserted when items did arrive,
					// unless is_following_brands was true or a type-99 item is already first.
					if (!this.fragment.refreshing && this.fragment.feedType == 1 && (this.fragment.adapter.values.size() == 0 || this.fragment.adapter.values.get(0).action != 99)) {
						this.fragment.adapter.addAt(0, new FeedItem(99, "You have not subscribed for any Brand/Category", 0));
					}
					this.fragment.adapter.notifyDataSetChanged();
				}
			}
			else if (this.fragment.getSherlockActivity() != null) {
				// Any other status is an error message; it is shown only while the fragment is
				// still attached to an activity.
				Toast.makeText(this.fragment.getSherlockActivity(), last, Toast.LENGTH_LONG).show();
			}
			// A page-append that returned no items ends paging, whatever status was returned.
			if (this.fragment.position == 0 && this.fragment.loadingMore) {
				this.fragment.listView.removeFooterView(this.fragment.footerView);
				this.fragment.endReached = true;
			}
			// The rating prompt is considered only after a first-page load of feed type 0.
			if (!this.fragment.loadingMore && this.fragment.feedType == 0) {
				final Context context = this.fragment.getSherlockActivity();
				if (context != null) {
					final SharedPreferences preferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
					if (!preferences.getBoolean("never_rate", false)) {
						final SharedPreferences.Editor edit = preferences.edit();
						// The dialog appears once launch_count reaches 5; each button and the
						// cancel listener get the same editor.
						if (preferences.getLong("launch_count", 0L) >= 5L) {
							final Dialog dialog = new Dialog(context);
							dialog.setTitle("Rate Zenvomex");
							dialog.setContentView(R.layout.rate_app_dialog);
							final View rateButton = dialog.findViewById(R.id.rate);
							rateButton.setOnClickListener(new RateDialogClickListener(edit, context, dialog));
							final View notNowButton = dialog.findViewById(R.id.not_now);
							notNowButton.setOnClickListener(new ClearPrefsClickListener(edit, dialog));
							final View neverButton = dialog.findViewById(R.id.never);
							neverButton.setOnClickListener(new RateDialogClickListener2(edit, dialog));
							dialog.setOnCancelListener(new EditorClearOnCancelListener(edit));
							dialog.show();
						}
						// Runs whether or not the dialog was shown, as long as never_rate is
						// false.
						edit.commit();
					}
				}
			}
			// Cleared for every non-null status so the fragment can start another load.
			this.fragment.loading = false;
		}
	}
}
