/*
 * Opens the profile of a tapped user in the following list. It sends MyLocationActivity the user
 * id while the current location is still 0, and sends UserProfileActivity the id plus the
 * coordinates otherwise.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.MyLocationActivity;
import com.zenvomex.mobileapp.UserItem;
import com.zenvomex.mobileapp.UserProfileActivity;

final class FollowingItemClickListener implements android.view.View.OnClickListener {

	final IAmFollowingListAdapter adapter;
	
	FollowingItemClickListener(IAmFollowingListAdapter iart){
		adapter = iart;
	}
	
	public final void onClick(View view) {
		
		// Here the clicked view itself is passed to getPositionForView, and values is indexed
		// directly with the result.
		int targetPos = adapter.myList.getPositionForView(view);
		// Any exception, such as a position outside values or a failed startActivity, is caught
		// and the tap then does nothing.
		try{
			if(LocationService.curLat == 0 || LocationService.curLng == 0){
				Intent i = new Intent(adapter.activity,
						MyLocationActivity.class);
				i.putExtra("user_id", ((UserItem) adapter.values.get(targetPos)).userId);
				i.putExtra("user_profile", "yes");		
				adapter.activity.startActivity(i);
			}else{
				Intent i = new Intent(adapter.activity,
						UserProfileActivity.class);
				i.putExtra("user_id", ((UserItem) adapter.values.get(targetPos)).userId);
				i.putExtra("user_lat", LocationService.curLat);
				i.putExtra("user_lng", LocationService.curLng);
				adapter.activity.startActivity(i);
			}
		}catch(Exception e){
		}

		
		
	}

}
