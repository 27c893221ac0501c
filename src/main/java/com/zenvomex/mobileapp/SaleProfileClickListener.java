/*
 * Opens the poster's profile. With a LocationService position it goes to UserProfileActivity with
 * the user's coordinates; otherwise it goes to MyLocationActivity with the user id and
 * user_profile set to yes.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class SaleProfileClickListener implements View.OnClickListener {

	final SaleActivity activity;

	SaleProfileClickListener(SaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// As in SaleMapClickListener, a latitude or longitude of exactly 0.0 is treated as no
		// position.
		if (LocationService.curLat != 0.0 && LocationService.curLng != 0.0) {
			Intent myIntent = new Intent(
					activity,
					UserProfileActivity.class);
			myIntent.putExtra("user_lat", LocationService.curLat);
			myIntent.putExtra("user_lng", LocationService.curLng);
			myIntent.putExtra("user_id", activity.userId);
			activity.startActivity(myIntent);
		} else {
			Intent myIntent = new Intent(
					activity,
					MyLocationActivity.class);
			myIntent.putExtra("user_id", activity.userId);
			myIntent.putExtra("user_profile", "yes");
			activity.startActivity(myIntent);
		}
	}

}
