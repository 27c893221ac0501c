/*
 * Sends a down vote through VoteRefreshTask using the activity's voteDown_url, after sending a
 * logged-out user to the login dialog.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class VoteDownClickListener implements View.OnClickListener {
	
	final PostActivity activity;
	
	VoteDownClickListener(PostActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		if (activity.currentUserId == 0) {
			activity.getLoginDialog();
		} else {
			// Authors may not vote on their own post: a match shows a message and sends nothing.
			if (activity.userId == activity.currentUserId) {
				Toast.makeText(activity,
						"You are not allowed to validate your own post. Let other do it.",
						Toast.LENGTH_LONG).show();
			} else { 
				new VoteRefreshTask(activity).execute(new String[]{activity.voteDown_url});
			}
		}		
	}
}
