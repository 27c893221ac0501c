/*
 * Opens a tapped endorser's profile. When LocationService holds a current position, the profile
 * screen starts with those coordinates and the row's userId. Otherwise the location screen starts
 * with the userId and user_profile set to yes. Any exception from reading the row is caught and
 * ignored.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class EndorsersItemClickListener implements AdapterView.OnItemClickListener {
	final EndorsersListActivity activity;

	EndorsersItemClickListener(EndorsersListActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		try{
			// A position counts as known only when both latitude and longitude are nonzero; either
			// one at exactly 0 sends the tap to the location screen.
			if(LocationService.curLat != 0 && LocationService.curLng != 0)
			{
				Intent userProfileActivity = new Intent(activity, UserProfileActivity.class);
				userProfileActivity.putExtra("user_lat", LocationService.curLat);
				userProfileActivity.putExtra("user_lng", LocationService.curLng);
				userProfileActivity.putExtra("user_id", activity.usersAdapter.values.get(position).userId);
				activity.startActivity(userProfileActivity);
			}
			else
			{
				Intent loaction_screen = new Intent(activity, MyLocationActivity.class);
				loaction_screen.putExtra("user_id", activity.usersAdapter.values.get(position).userId);
				loaction_screen.putExtra("user_profile", "yes");
				activity.startActivity(loaction_screen);
			}
		}
		catch(Exception e)
		{}
	}
}
