/*
 * Opens the profile of the user in activity.userId. With a location fix, meaning both coordinates
 * are non-zero, it opens UserProfileActivity with the current position. Without one,
 * MyLocationActivity receives the user id and a "user_profile" marker.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class UserProfileClickListener8 implements View.OnClickListener {
	final StoreActivity activity;
	
	UserProfileClickListener8(StoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (LocationService.curLat != 0.0 && LocationService.curLng != 0.0) {
			Intent i = new Intent(activity, UserProfileActivity.class);
			i.putExtra("user_lat", LocationService.curLat);
			i.putExtra("user_lng", LocationService.curLng);
			i.putExtra("user_id", activity.userId);
			activity.startActivity(i);
		} else {
			Intent i = new Intent(activity, MyLocationActivity.class);
			i.putExtra("user_id", activity.userId);
			i.putExtra("user_profile", "yes");
			activity.startActivity(i);
		}
	}
}
