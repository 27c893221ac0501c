/*
 * Opens FullImageActivity with the market's image_urls array as an extra. A null or empty array
 * makes the click do nothing, so the viewer isn't opened without images.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.fullimage.FullImageActivity;

final class FullImageClickListener implements View.OnClickListener {
	final MarketActivity activity;

	@Override
	public final void onClick(final View view) {
		if(activity.image_urls!=null && activity.image_urls.length > 0) {
			Intent fullImageIntent = new Intent(activity, FullImageActivity.class);
			fullImageIntent.putExtra("image_urls", activity.image_urls);
			activity.startActivity(fullImageIntent);
		}
	}

	FullImageClickListener(final MarketActivity activity) {
		this.activity = activity;
	}
}
