/*
 * Opens UsersListActivity with a relative URL listing the users who thanked this entry.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class ThankedUsersClickListener implements View.OnClickListener {
	final OnlinePostActivity activity;

    ThankedUsersClickListener(OnlinePostActivity onlinepostactivity) {
    	activity = onlinepostactivity;
	}

    @Override
    public final void onClick(View view) {
    	Intent i3 = new Intent(activity, UsersListActivity.class);
    	// For example entryId 42 gives "thank/getThankedUsers/?tid=18&eid=42".
    	i3.putExtra("url", "thank/getThankedUsers/?tid="
                + 18
                + "&"
                + "eid="
                + activity.entryId);
        activity.startActivity(i3);
	}

}
