/*
 * Shows the post's store on a map. Both branches pass the same four store extras, name, address
 * and coordinates, taken from the activity; only the target screen and the two user coordinate
 * extras differ.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.maps.ViewOnMapActivity;

final class MapClickListener2 implements View.OnClickListener {

	final PostActivity activity;
	
	MapClickListener2(PostActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// if curLat and curLng available, show dirctions using 
		// ViewOnMapActivity
		// otherwise show destination using MyLocationActivity
		if (LocationService.curLat != 0 && LocationService.curLng != 0) {
			Intent intent = new Intent(activity, ViewOnMapActivity.class);
			// Extra keys here must match what ViewOnMapActivity reads.
			intent.putExtra("store_name", activity.store_name);
			intent.putExtra("store_address", activity.store_address);
			intent.putExtra("store_lat", activity.store_lat);
			intent.putExtra("store_lng", activity.store_lng);
			intent.putExtra("user_lat", LocationService.curLat);
			intent.putExtra("user_lng", LocationService.curLng);
			activity.startActivity(intent);
		} else {
			// Zero in either coordinate counts as no position yet, so the user coordinates are
			// left out entirely.
			Intent intent = new Intent(activity,MyLocationActivity.class);
			intent.putExtra("store_name", activity.store_name);
			intent.putExtra("store_address", activity.store_address);
			intent.putExtra("store_lat", activity.store_lat);
			intent.putExtra("store_lng", activity.store_lng);
			activity.startActivity(intent);
		}
	}
}
