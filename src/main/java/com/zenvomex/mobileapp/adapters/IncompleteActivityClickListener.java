/*
 * Opens UserProfileActivity for the user of a tapped incomplete-activity row, passing the user id
 * and the current coordinates, even when those are 0.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.IncompleteActivity;
import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.UserProfileActivity;

final class IncompleteActivityClickListener implements
		android.view.View.OnClickListener {

	final IncompleteActivitiesListAdapter adapter;

	IncompleteActivityClickListener(IncompleteActivitiesListAdapter iict) {
		adapter = iict;
	}

	public final void onClick(View view) {

		try{
			
			
			// The row is the clicked view's parent and values is indexed directly; any exception
			// in this block leaves the tap silent.
			int index = adapter.myList.getPositionForView((View)view.getParent());
			Intent i = new Intent(adapter.activity,
					UserProfileActivity.class);
			
			i.putExtra("user_id", adapter.values.get(index).userId);
			
			i.putExtra("user_lat", LocationService.curLat);
			i.putExtra("user_lng", LocationService.curLng);
			adapter.activity.startActivity(i);
		}catch(Exception e){
			
		}
		


	}

}
