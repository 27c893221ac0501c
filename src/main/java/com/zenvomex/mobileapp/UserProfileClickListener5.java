/*
 * Opens the profile of activity.userId, passing LocationService's current coordinates. If either
 * coordinate is exactly 0, it opens MyLocationActivity instead, with the user id and user_profile
 * set to "yes".
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class UserProfileClickListener5 implements View.OnClickListener
{
	final ProductActivity activity;
	 UserProfileClickListener5(ProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0)
	{
		// Both values must be nonzero; a latitude of 0 with any longitude takes the else branch.
		if((LocationService.curLat != 0) && (LocationService.curLng != 0))
		{
			Intent intent = new Intent(activity, UserProfileActivity.class);
			intent.putExtra("user_lat", LocationService.curLat);
			intent.putExtra("user_lng", LocationService.curLng);
			intent.putExtra("user_id", activity.userId);
			activity.startActivity(intent);
		}
		else {
			Intent intent = new Intent(activity, MyLocationActivity.class);
			intent.putExtra("user_id", activity.userId);
			intent.putExtra("user_profile", "yes");
			activity.startActivity(intent);
		} 
	}
}
