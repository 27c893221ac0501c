/*
 * Forwards the click to the activity's userName view, so this view behaves exactly like tapping
 * the user name.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class UserNameClickListener2 implements View.OnClickListener {
	final OnlinePostActivity activity;

    UserNameClickListener2(OnlinePostActivity onlinepostactivity) {
    	activity = onlinepostactivity;
	}

    @Override
    public final void onClick(View view) {
    	activity.userName.performClick();
	}

}
