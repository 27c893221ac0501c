/*
 * Forwards a click to the activity's userName view, so this view acts exactly like tapping the
 * name.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class UserNameClickListener3 implements View.OnClickListener {

	final PostActivity activity;
	
	UserNameClickListener3(PostActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.userName.performClick();
	}
}
