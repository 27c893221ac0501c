/*
 * Opens the user's profile with LocationService's current coordinates when both are non-zero.
 * Otherwise it goes to MyLocationActivity with the user id and user_profile "yes". In both cases
 * it passes MarketActivity's userId.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class ProfileClickListener implements View.OnClickListener {

	final MarketActivity marketActivity;

	ProfileClickListener(MarketActivity marketActivity) {
		this.marketActivity = marketActivity;

	}

	@Override
	public final void onClick(View v) {
		if (LocationService.curLat != 0 && LocationService.curLng != 0) {
			final Intent profileIntent = new Intent(marketActivity, UserProfileActivity.class);
			profileIntent.putExtra("user_lat", LocationService.curLat);
			profileIntent.putExtra("user_lng", LocationService.curLng);
			profileIntent.putExtra("user_id", marketActivity.userId);
			marketActivity.startActivity(profileIntent);
		} else {
			final Intent mapIntent = new Intent(marketActivity,	MyLocationActivity.class);
			mapIntent.putExtra("user_id", marketActivity.userId);
			mapIntent.putExtra("user_profile", "yes");
			marketActivity.startActivity(mapIntent);
		}
	}


}
