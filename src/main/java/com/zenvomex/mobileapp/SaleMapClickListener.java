/*
 * Opens the sale's store on a map. When LocationService holds a current position, it goes straight
 * to ViewOnMapActivity with store and user coordinates. Otherwise it opens MyLocationActivity with
 * only the store details.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.maps.ViewOnMapActivity;

final class SaleMapClickListener implements View.OnClickListener {

	final SaleActivity activity;

	SaleMapClickListener(SaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// Either coordinate being exactly 0.0 counts as no position, so a point on the equator or
		// the prime meridian also takes the fallback.
		if (LocationService.curLat != 0.0 && LocationService.curLng != 0.0) {

			Intent myIntent = new Intent(
					activity,
					ViewOnMapActivity.class);

			myIntent.putExtra("store_name", activity.sale_name);
			myIntent.putExtra("store_address", activity.sale_address);
			myIntent.putExtra("store_lat", activity.sale_lat);
			myIntent.putExtra("store_lng", activity.sale_lng);
			myIntent.putExtra("user_lat", LocationService.curLat);
			myIntent.putExtra("user_lng", LocationService.curLng);

			activity.startActivity(myIntent);
		} else {
			Intent myIntent = new Intent(
					activity,
					MyLocationActivity.class);
			myIntent.putExtra("store_name", activity.sale_name);
			myIntent.putExtra("store_address", activity.sale_address);
			myIntent.putExtra("store_lat", activity.sale_lat);
			myIntent.putExtra("store_lng", activity.sale_lng);
			activity.startActivity(myIntent);
		}
	}

}
