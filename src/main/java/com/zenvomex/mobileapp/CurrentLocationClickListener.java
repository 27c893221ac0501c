/*
 * Applies the device's current location as the feed filter's location choice when the filter
 * dialog's current-location option is clicked.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class CurrentLocationClickListener implements View.OnClickListener {
	
	final FeedFragment feedFragment;
	
	CurrentLocationClickListener(FeedFragment feedFragment) {
		
		super();
		
		this.feedFragment = feedFragment;
	}

	@Override
	public final void onClick(View v) {
		
		// Both coordinates must be nonzero to count as a fix, so a coordinate of exactly 0 shows
		// the toast instead; locationText must already have been set by showFilterDialog.
		if(LocationService.curLat!=0 && LocationService.curLng!=0){
			feedFragment.locationType=0;
			feedFragment.locationText.setText(FeedActivity.currentCity);
			feedFragment.selectedCity= FeedActivity.currentCity;
			feedFragment.selectedLat = LocationService.curLat;
			feedFragment.selectedLng = LocationService.curLng;
		}
		else{
			Toast.makeText(feedFragment.getSherlockActivity(), "Unable to get current location", Toast.LENGTH_SHORT).show();
		}
		
	}
}
