/*
 * Opens PostActivity for one post of the store. It sends the URL at this listener's index in
 * activity.postUrl, and that index is fixed when the listener is created.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class PostClickListener implements View.OnClickListener {
	final StoreActivity activity;
	private final int index;
	
	PostClickListener(StoreActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public final void onClick(View view) {
		Intent i = new Intent(activity, PostActivity.class);
		i.putExtra("url", activity.postUrl[index]);
		activity.startActivity(i);
	}
}
