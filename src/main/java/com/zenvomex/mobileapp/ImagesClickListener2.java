/*
 * Opens FullImageActivity with the store's image URLs, passed as the "image_urls" extra.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.fullimage.FullImageActivity;

final class ImagesClickListener2 implements View.OnClickListener {
	final StoreActivity activity;
	
	ImagesClickListener2(StoreActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// A null or empty array leaves nothing to show, so the click does nothing.
		if (activity.image_urls != null && activity.image_urls.length > 0) {
			Intent intent = new Intent(activity, FullImageActivity.class);
			intent.putExtra("image_urls", activity.image_urls);
			activity.startActivity(intent);
		}
	}
}
