/*
 * Opens the profile of the user behind a tapped notification, except for type 4 notifications.
 * Without a current location it routes through MyLocationActivity with a profile flag; otherwise
 * it opens UserProfileActivity with the stored coordinates.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.MyLocationActivity;
import com.zenvomex.mobileapp.UserProfileActivity;

final class  NotificationProfileClickListener implements View.OnClickListener {
	final NotificationsAdapter adapter;

	NotificationProfileClickListener(NotificationsAdapter adapter) {
		this.adapter = adapter;
	}
		
		@Override
		public final void onClick(View v) {
			
			final int position = adapter.myList.getPositionForView((View)v.getParent());
			
			if(adapter.values.get(position).type!=4){
				// Any exception while building or starting either intent is ignored, so the tap
				// then does nothing.
				try{
			    	// A latitude or longitude of exactly 0 is read as having no location fix yet.
			    	if(LocationService.curLat==0 || LocationService.curLng==0.0 ){
			    		Intent intent = new Intent(adapter.activity,MyLocationActivity.class);
			    		intent.putExtra("user_id",adapter.values.get(position).userId);
			    		intent.putExtra("user_profile","yes");
			    	    adapter.activity.startActivity(intent);
			    	}else{
			    		Intent intent = new Intent(adapter.activity,UserProfileActivity.class);
			    		intent.putExtra("user_id",adapter.values.get(position).userId);
			    		intent.putExtra("user_lat",LocationService.curLat);
			    		intent.putExtra("user_lng",LocationService.curLng);
			    	    adapter.activity.startActivity(intent);
			    	}
			    }catch(Exception e){
			    }
			}
			
		}
	}
