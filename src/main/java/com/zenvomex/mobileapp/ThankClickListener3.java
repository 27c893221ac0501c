/*
 * Sends a thank for the post, after checking that a user is logged in and that the activity does
 * not already record a thank.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class ThankClickListener3 implements View.OnClickListener {

	final PostActivity activity;
	
	ThankClickListener3(PostActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		if (activity.currentUserId == 0) {
			activity.getLoginDialog();
		} else {
			// thanking
			if (activity.isThanked == 1) {
				Toast.makeText(activity,
						"You have already shown your gratitude for this post",
						Toast.LENGTH_LONG).show();
			} else {
				// The task gets the entry id and the fixed code 4, both as text.
				new ThankTask2(this, activity).execute(new String[]{
						activity.entryId + "", "4"});
			}
		}
	}
}
