/*
 * Opens the profile of the top user at this listener's index in activity.topUserIds. When both
 * latitude and longitude are non-zero, it opens UserProfileActivity with the current coordinates.
 * Otherwise MyLocationActivity gets the user id and "user_profile" set to "yes".
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class TopUserClickListener implements View.OnClickListener {
	final StoreActivity activity;
	private final int index;
	
	TopUserClickListener(StoreActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	public final void onClick(View view) {
		if (LocationService.curLat != 0.0 && LocationService.curLng != 0.0) {
			Intent i = new Intent(activity, UserProfileActivity.class);
			i.putExtra("user_lat", LocationService.curLat);
			i.putExtra("user_lng", LocationService.curLng);
			i.putExtra("user_id", activity.topUserIds[index]);
			activity.startActivity(i);
		} else {
			Intent i = new Intent(activity, MyLocationActivity.class);
			i.putExtra("user_id", activity.topUserIds[index]);
			i.putExtra("user_profile", "yes");
			activity.startActivity(i);
		}
	}
}
