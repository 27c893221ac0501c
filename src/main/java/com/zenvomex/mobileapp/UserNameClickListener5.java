/*
 * Forwards a click to activity.userName, so that view's own listener runs as if it had been tapped
 * directly.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class UserNameClickListener5 implements View.OnClickListener {
	final StoreActivity activity;
	
	UserNameClickListener5(StoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.userName.performClick();
	}
}
