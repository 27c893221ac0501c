/*
 * Opens the profile of the post's author, activity.userId. With a known location in
 * LocationService it goes to UserProfileActivity with the coordinates. Otherwise it opens
 * MyLocationActivity with user_profile "yes".
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class UserProfileClickListener3 implements View.OnClickListener {
	final OnlinePostActivity activity;

    UserProfileClickListener3(OnlinePostActivity onlinepostactivity) {
    	activity = onlinepostactivity;
	}

    @Override
    public final void onClick(View view) {
    	 // Exactly 0 in either coordinate counts as no location yet.
    	 if (LocationService.curLat != 0 && LocationService.curLng != 0) {
             Intent mapPage = new Intent(activity,
                     UserProfileActivity.class);
             mapPage.putExtra("user_lat", LocationService.curLat);
             mapPage.putExtra("user_lng", LocationService.curLng);
             mapPage.putExtra("user_id",
                     activity.userId);
             activity.startActivity(mapPage);
         } else {
             Intent i2 = new Intent(
                     activity, MyLocationActivity.class);
             i2.putExtra("user_id",
                     activity.userId);
             i2.putExtra("user_profile", "yes");
             activity.startActivity(i2);
         }
	}

}
