/*
 * Opens the responder's profile in UserProfileActivity with ans_userId. When LocationService has a
 * position, it also passes user_lat and user_lng; otherwise it passes user_profile set to "yes"
 * instead.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.UserProfileActivity;

final class ProfileClickListener implements android.view.View.OnClickListener
{

	final ResponseActivity responseActivity;

	ProfileClickListener(ResponseActivity responseactivity)
	{
		super();
		responseActivity = responseactivity;
	}

	public final void onClick(View view)
	{
		// A position with either coordinate exactly 0.0 counts as unknown and takes the else
		// branch.
		if(LocationService.curLat != 0.0D && LocationService.curLng != 0.0D)
		{
			Intent intent = new Intent(responseActivity, UserProfileActivity.class);
			intent.putExtra("user_id", responseActivity.ans_userId);
			intent.putExtra("user_lat", LocationService.curLat);
			intent.putExtra("user_lng", LocationService.curLng);
			responseActivity.startActivity(intent);
		} else
		{
			Intent intent1 = new Intent(responseActivity, UserProfileActivity.class);
			intent1.putExtra("user_id", responseActivity.ans_userId);
			intent1.putExtra("user_profile", "yes");
			responseActivity.startActivity(intent1);
		}
	}
}
