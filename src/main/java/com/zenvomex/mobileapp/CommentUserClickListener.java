/*
 * Opens the profile of the author of the comment at a fixed list position. With a known location
 * in LocationService it goes straight to UserProfileActivity with the coordinates. Otherwise it
 * opens MyLocationActivity with user_profile set to "yes".
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class CommentUserClickListener implements View.OnClickListener {
	final OnlinePostActivity activity;
	private final int position;

    CommentUserClickListener(OnlinePostActivity filecachedemo, int positio) {
    	activity = filecachedemo;
		position = positio;
	}

    @Override
    public final void onClick(View view) {
    	// Any exception, such as a position with no entry in commentUserIds, is swallowed and the
    	// click does nothing.
    	try {
            // A coordinate of exactly 0 counts as unknown, so both must be nonzero to skip
            // MyLocationActivity.
            if (LocationService.curLat != 0
                    && LocationService.curLng != 0) {
                Intent mapPage = new Intent(
                		activity,
                        UserProfileActivity.class);
                mapPage.putExtra("user_lat",
                        LocationService.curLat);
                mapPage.putExtra("user_lng",
                        LocationService.curLng);
                mapPage.putExtra("user_id",
                		activity.commentUserIds[position]);
                activity.startActivity(mapPage);
            } else {
                Intent i2 = new Intent(activity,
                        MyLocationActivity.class);
                i2.putExtra("user_id",
                		activity.commentUserIds[position]);
                i2.putExtra("user_profile", "yes");
                activity.startActivity(i2);
            }
        } catch (Exception e) {
        }
	}

}
