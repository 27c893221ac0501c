/*
 * Opens the current market on a map when the user's location is known, passing the store name,
 * address and coordinates along with LocationService's current latitude and longitude. Without a
 * location, the same store extras go to MyLocationActivity instead.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.maps.ViewOnMapActivity;

final class MapClickListener implements View.OnClickListener {
	final MarketActivity marketActivity;	
	
	MapClickListener(MarketActivity marketActivity){this.marketActivity=marketActivity;}
	
	@Override
	public final void onClick(View v) {
		// A value of exactly 0 in either coordinate counts as no known location.
		if (LocationService.curLat != 0 && LocationService.curLng != 0) {
			final Intent mapIntent = new Intent(marketActivity, ViewOnMapActivity.class);
			mapIntent.putExtra("store_name", marketActivity.market_name);
			mapIntent.putExtra("store_address", marketActivity.market_address);
			mapIntent.putExtra("store_lat", marketActivity.market_lat);
			mapIntent.putExtra("store_lng", marketActivity.market_lng);
			mapIntent.putExtra("user_lat", LocationService.curLat);
			mapIntent.putExtra("user_lng", LocationService.curLng);
			marketActivity.startActivity(mapIntent);
		}
		else {
			final Intent mapIntent = new Intent(marketActivity, MyLocationActivity.class);
			mapIntent.putExtra("store_name", marketActivity.market_name);
			mapIntent.putExtra("store_address", marketActivity.market_address);
			mapIntent.putExtra("store_lat", marketActivity.market_lat);
			mapIntent.putExtra("store_lng", marketActivity.market_lng);
			marketActivity.startActivity(mapIntent);
		}
	}

}
