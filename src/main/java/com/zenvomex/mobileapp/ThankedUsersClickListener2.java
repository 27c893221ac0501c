/*
 * Opens UsersListActivity with a relative URL that lists the users who thanked this entry.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

// shows thanked users
final class ThankedUsersClickListener2 implements View.OnClickListener {
	ThankedUsersClickListener2(final PostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent(
				activity,
				UsersListActivity.class);
		// The entry id is appended at click time; for example, entry 57 gives
		// "thank/getThankedUsers/?tid=4&eid=57".
		final String url = "thank/getThankedUsers/?tid=4&eid=" + activity.entryId;
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	final PostActivity activity;
}
