/*
 * Opens the profile of the user who wrote the comment at this listener's index. With a location
 * fix it goes straight to UserProfileActivity with the current coordinates. Otherwise
 * MyLocationActivity gets the user id and a "user_profile" flag.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class CommentUserClickListener3 implements View.OnClickListener {
	final StoreActivity activity;
	private final int index;
	
	CommentUserClickListener3(StoreActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public final void onClick(View view) {
		try {
			// A latitude or longitude of exactly 0.0 is treated as no location fix.
			if (LocationService.curLat != 0.0 && LocationService.curLng != 0.0) {
				Intent i = new Intent(activity, UserProfileActivity.class);
				i.putExtra("user_lat", LocationService.curLat);
				i.putExtra("user_lng", LocationService.curLng);
				i.putExtra("user_id", activity.commentUserIds[index]);
				activity.startActivity(i);
			} else {
				Intent i = new Intent(activity, MyLocationActivity.class);
				i.putExtra("user_id", activity.commentUserIds[index]);
				i.putExtra("user_profile", "yes");
				activity.startActivity(i);
			}
		} catch (Exception e) {
		}
	}
}
