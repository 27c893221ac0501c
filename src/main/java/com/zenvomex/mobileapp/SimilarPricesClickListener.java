/*
 * Opens the similar prices screen, handing it the activity's similarPostsUrl under the url key.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class SimilarPricesClickListener implements View.OnClickListener {

	final PostActivity activity;
	
	SimilarPricesClickListener(PostActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		Intent i = new Intent(activity, SimilarPricesActivity.class);
		i.putExtra("url", activity.similarPostsUrl);
		activity.startActivity(i);
	}
}
