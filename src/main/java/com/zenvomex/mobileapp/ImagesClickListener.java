/*
 * Opens FullImageActivity with the post's image URLs. It does nothing when the array is null or
 * empty.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.fullimage.FullImageActivity;

final class ImagesClickListener implements View.OnClickListener {
	final OnlinePostActivity activity;

    ImagesClickListener(OnlinePostActivity onlinepostactivity) {
    	activity = onlinepostactivity;
	}

    @Override
    public final void onClick(View view) {
    	if ((activity.image_urls != null)
                && (activity.image_urls.length > 0)) {
            Intent i1 = new Intent(activity,
                    FullImageActivity.class);
            i1.putExtra("image_urls", activity.image_urls);
            activity.startActivity(i1);
        }
	}

}
