/*
 * Opens the profile of the user who asked the question. When both LocationService coordinates are
 * nonzero, they go along as user_lat and user_lng. If either one is exactly 0, the location counts
 * as unknown and the extra user_profile set to "yes" is sent instead; the user id is sent in both
 * cases.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.UserProfileActivity;

final class AskUserProfileClickListener implements View.OnClickListener 
{
	final AskActivity askActivity;
	
	AskUserProfileClickListener(AskActivity askActivity)
	{
		super();
		this.askActivity = askActivity;
	}

	@Override
	public final void onClick(View view) 
	{   
		if(LocationService.curLat != 0 && LocationService.curLng != 0)
		{
			Intent intent = new Intent(askActivity,UserProfileActivity.class);
			intent.putExtra("user_id",askActivity.qsn_userId);
			intent.putExtra("user_lat", LocationService.curLat);
			intent.putExtra("user_lng", LocationService.curLng);
			askActivity.startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(askActivity,UserProfileActivity.class);
			intent.putExtra("user_id",askActivity.qsn_userId);
			intent.putExtra("user_profile","yes");
			askActivity.startActivity(intent);
		}
	}
}
