/*
 * Opens the profile of the author of the comment at position. With a known location from
 * LocationService, it goes straight to UserProfileActivity with the coordinates and user id.
 * Otherwise it opens MyLocationActivity with the user id and a "user_profile" value of "yes".
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class UserProfileClickListener2 implements View.OnClickListener {
	final MarketActivity activity;
	private final int position;

	@Override
	public final void onClick(final View view) {
		try {
			// A coordinate of exactly 0 on either axis is treated as no location yet.
			if (LocationService.curLat != 0 && LocationService.curLng != 0) {
				Intent userProfileIntent = new Intent(activity, UserProfileActivity.class);
				userProfileIntent.putExtra("user_lat", LocationService.curLat);
				userProfileIntent.putExtra("user_lng", LocationService.curLng);
				userProfileIntent
						.putExtra("user_id", activity.commentUserIds[position]);
				activity.startActivity(userProfileIntent);
			} else {
				Intent i = new Intent(activity, MyLocationActivity.class);
				i.putExtra("user_id", activity.commentUserIds[position]);
				i.putExtra("user_profile", "yes");
				activity.startActivity(i);
			}
		} catch (Exception e) {
		}
	}

	UserProfileClickListener2(final MarketActivity activity,
			final int position) {
		this.activity = activity;
		this.position = position;
	}
}
