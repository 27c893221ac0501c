/*
 * Opens the full-screen image viewer with the post's list of image URLs.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.fullimage.FullImageActivity;

final class FullImageClickListener2 implements View.OnClickListener {

	final PostActivity activity;
	
	FullImageClickListener2(PostActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// Nothing happens when the post has no image URLs, whether the array is null or empty.
		if (activity.image_urls != null
				&& activity.image_urls.length > 0) {
			Intent i = new Intent(activity, FullImageActivity.class);
			i.putExtra("image_urls", activity.image_urls);
			activity.startActivity(i);
		}
	}
}
