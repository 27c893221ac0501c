/*
 * Opens SimilarPricesActivity with similarPostsUrl, which PostDetailsLoadTask fills from the
 * "search_url" field of the last details response.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

// handles similar prices click event
final class OnlineSimilarPricesClickListener implements View.OnClickListener {
	OnlineSimilarPricesClickListener(final OnlinePostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent(activity, SimilarPricesActivity.class);
		intent.putExtra("url", activity.similarPostsUrl);
		activity.startActivity(intent);
	}

	final OnlinePostActivity activity;
}
