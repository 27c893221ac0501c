/*
 * Opens the profile of the post's author, the activity's userId, the same way
 * CommentUserClickListener2 does for comment authors.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class UserProfileClickListener4 implements View.OnClickListener {

	final PostActivity activity;
	
	UserProfileClickListener4(PostActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// Zero in either coordinate counts as no known position, so MyLocationActivity gets the
		// user id with user_profile set to yes instead of coordinates.
		if (LocationService.curLat != 0 && LocationService.curLng != 0) {
			Intent intent = new Intent(activity,UserProfileActivity.class);
			intent.putExtra("user_lat", LocationService.curLat);
			intent.putExtra("user_lng", LocationService.curLng);
			intent.putExtra("user_id", activity.userId);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity,MyLocationActivity.class);
			intent.putExtra("user_id", activity.userId);
			intent.putExtra("user_profile", "yes");				
			activity.startActivity(intent);
		}
	}
}
