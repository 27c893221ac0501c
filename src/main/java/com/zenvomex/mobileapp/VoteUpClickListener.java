/*
 * Runs the same checks as VoteDownClickListener, but sends the up vote through VoteRefreshTask
 * with voteUp_url.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class VoteUpClickListener implements View.OnClickListener {

	final PostActivity activity;
	
	VoteUpClickListener(PostActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// A currentUserId of 0 means nobody is logged in, so the login dialog opens and no request
		// is made.
		if (activity.currentUserId == 0) {
			activity.getLoginDialog();
		} else {
			if (activity.userId == activity.currentUserId) {
				Toast.makeText(activity,
						"You are not allowed to validate your own post. Let other do it.",
						Toast.LENGTH_LONG).show();
			} else { 
				new VoteRefreshTask(activity).execute(new String[]{activity.voteUp_url});
			}
		}		
	}
}
