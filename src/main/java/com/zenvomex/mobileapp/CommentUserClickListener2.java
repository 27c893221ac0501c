/*
 * Opens the profile of the author of the comment at a fixed position, looking the user id up in
 * the activity's commentUserIds array.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class CommentUserClickListener2 implements View.OnClickListener {

	final PostActivity activity;
	private final int position;
	
	CommentUserClickListener2(PostActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	public final void onClick(View v) {
		try {
			// Zero in either coordinate counts as no known position, so the location screen is
			// opened instead, with the user id and user_profile set to yes.
			if (LocationService.curLat != 0 && LocationService.curLng != 0) {
				Intent intent = new Intent(activity,UserProfileActivity.class);
				intent.putExtra("user_lat", LocationService.curLat);
				intent.putExtra("user_lng", LocationService.curLng);
				intent.putExtra("user_id", activity.commentUserIds[position]);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity,MyLocationActivity.class);
				intent.putExtra("user_id", activity.commentUserIds[position]);
				intent.putExtra("user_profile", "yes");				
				activity.startActivity(intent);
			}	
		} catch (Exception e) {
		}			
	}
}
