/*
 * Opens a map for the store. The store's name, address and coordinates are sent on both paths.
 * With a location fix, ViewOnMapActivity also gets the user's coordinates; without one,
 * MyLocationActivity receives only the store data.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.maps.ViewOnMapActivity;

final class StoreMapClickListener implements View.OnClickListener {
	final StoreActivity activity;
	
	StoreMapClickListener(StoreActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View arg0) {
		// A value of 0.0 in either coordinate counts as no fix. A user exactly on the equator or
		// the prime meridian therefore takes the MyLocationActivity route.
		if (LocationService.curLat != 0.0 && LocationService.curLng != 0.0) {
			Intent i2 = new Intent(activity, ViewOnMapActivity.class);
			i2.putExtra("store_name", activity.store_name);
			i2.putExtra("store_address", activity.store_address);
			i2.putExtra("store_lat", activity.store_lat);
			i2.putExtra("store_lng", activity.store_lng);
			i2.putExtra("user_lat", LocationService.curLat);
			i2.putExtra("user_lng", LocationService.curLng);
			activity.startActivity(i2);
		} else {
			Intent i2 = new Intent(activity, MyLocationActivity.class);
			i2.putExtra("store_name", activity.store_name);
			i2.putExtra("store_address", activity.store_address);
			i2.putExtra("store_lat", activity.store_lat);
			i2.putExtra("store_lng", activity.store_lng);
			activity.startActivity(i2);
		}
	}
}
