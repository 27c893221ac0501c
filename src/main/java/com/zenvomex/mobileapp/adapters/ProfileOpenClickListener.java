/*
 * Opens the profile of the follower in a tapped row. With no known location it goes through
 * MyLocationActivity; otherwise it goes straight to UserProfileActivity with the stored
 * coordinates.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.MyLocationActivity;
import com.zenvomex.mobileapp.UserProfileActivity;

final class ProfileOpenClickListener implements View.OnClickListener {
	final MyFollowersListAdapter adapter;

	ProfileOpenClickListener(MyFollowersListAdapter adapter) {
		
		this.adapter = adapter;
	}
		
		@Override
		public final void onClick(View v) {
			
			// The tapped view itself is used for the lookup here, not its parent.
			final int position = adapter.myList.getPositionForView(v);
	    	// Exceptions while starting either activity are ignored.
	    	try{
		    	// A coordinate of exactly 0 counts as having no fix yet.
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
