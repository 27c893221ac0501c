/*
 * Fills UsersListActivity from the JSON its base task fetched. Each entry of the users array
 * becomes a UserItem appended to user_items_list. A new adapter is then built over that list, the
 * progress bar is hidden and the rows become clickable.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.adapters.FriendsListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

final class PeopleListTask extends JsonRequestTask {
	final UsersListActivity activity;

	PeopleListTask(final UsersListActivity act, final Context context) {
		super(context);
		activity = act;
	}

	@Override
	protected final void onSuccess(final String result) {
		JSONObject json;
		JSONArray jarray;
		JSONObject json2;
		int i;
		int l;

		try {
			json = new JSONObject(result);
			jarray = json.getJSONArray("users");
			l = jarray.length();
			for (i = 0; i < l; i++) {
				json2 = jarray.getJSONObject(i);
				activity.user_items_list.add(new UserItem(json2
						.getString("img"), json2.getString("uname"), json2
						.getString("city"), "",
						json2.getInt("user_id"), json2
								.getInt("is_following")));
			}

			activity.UsersListAdapter = new FriendsListAdapter(
					activity, activity.user_items_list, activity.usersList);
			activity.usersList
					.setAdapter(activity.UsersListAdapter);
			activity.progressBar.setVisibility(View.GONE);
			activity.usersList.setVisibility(View.VISIBLE);
			// The listener is attached only after the adapter is set, because it reads that
			// adapter's values by position.
			activity.usersList.setOnItemClickListener(new PeopleItemClickListener(
					this));

		} catch (final Exception e) {
			// A missing key or malformed entry closes the screen with the same message as a failed
			// request.
			Toast.makeText(activity, "Unable to get people list. Try later.", Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		}

	}

	@Override
	protected final void onFailure() {
		Toast.makeText(activity, "Unable to get people list. Try later.", Toast.LENGTH_SHORT)
				.show();
		activity.finish();
	}
}
