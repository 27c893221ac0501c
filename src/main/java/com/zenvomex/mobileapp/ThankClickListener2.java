/*
 * Handles the thank button. Logged-out users, with currentUserId 0, get the login dialog. A post
 * already thanked gets a toast. Otherwise ThankTask runs with the entry id and "18".
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class ThankClickListener2 implements View.OnClickListener {
	final OnlinePostActivity activity;
	
	ThankClickListener2(OnlinePostActivity onlinepostactivity){
		this.activity = onlinepostactivity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.currentUserId == 0) {
            activity.getLoginDialog();
        } else {
            // isThanked equal to 1 means this user already thanked the post; ThankTask still
            // reports "already" if the server disagrees.
            if (activity.isThanked != 1) {
                (new ThankTask(this, activity)).execute(new String[] {
                        new StringBuilder(String.valueOf(activity.entryId))
                                .toString(), "18"
                    });
            } else
                Toast.makeText(activity,
                        "You have already shown your gratitude for this post",
                        Toast.LENGTH_LONG).show();
        }
	}

}
