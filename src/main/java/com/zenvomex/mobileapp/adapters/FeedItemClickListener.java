/*
 * Opens the profile of the user behind a tapped feed row. It sends MyLocationActivity the user id
 * when no current location is known, and sends UserProfileActivity the id plus the current
 * coordinates otherwise.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.FeedItem;
import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.MyLocationActivity;
import com.zenvomex.mobileapp.UserProfileActivity;

final class FeedItemClickListener implements android.view.View.OnClickListener {

	
	final FeedAdapter adapter;
	
	FeedItemClickListener(FeedAdapter feedAdapter){
		adapter = feedAdapter;
	}
	
	public final void onClick(View view) {

		// The clicked view's parent is the row whose list position is looked up. values is read at
		// index-1, so list position 1 maps to values.get(0).
		int index = adapter.myList.getPositionForView((View)view.getParent());
		
		FeedItem listObjectItem = adapter.values.get(index-1);
		
		// A coordinate of exactly 0 on either axis counts as having no location yet.
		if(LocationService.curLat == 0 || LocationService.curLng == 0){
			Intent i = new Intent(adapter.activity,
					MyLocationActivity.class);
			i.putExtra("user_id", listObjectItem.userId);
			i.putExtra("user_profile", "yes");		
			adapter.activity.startActivity(i);
		}else{
			Intent i = new Intent(adapter.activity,
					UserProfileActivity.class);
			i.putExtra("user_id", listObjectItem.userId);
			i.putExtra("user_lat", LocationService.curLat);
			i.putExtra("user_lng", LocationService.curLng);
			adapter.activity.startActivity(i);
		}

	}

}
