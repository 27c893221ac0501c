/*
 * Sets the filter's location choice to the saved home location from the given preferences when the
 * home option is clicked, marking locationType 1.
 */
package com.zenvomex.mobileapp;

import android.content.SharedPreferences;
import android.view.View;

final class HomeLocationClickListener implements View.OnClickListener {
	
	final FeedFragment feedFragment;
	private final SharedPreferences preferences;
	
	HomeLocationClickListener(FeedFragment feedFragment, SharedPreferences sharedPreferences) {
		
		super();
		
		this.feedFragment = feedFragment;
		this.preferences = sharedPreferences;
	}

	@Override
	public final void onClick(View v) {
		feedFragment.locationType=1;
		// The city falls back to FeedActivity.feedCity when no "city" key is stored, and the
		// coordinates fall back to 0.
		feedFragment.locationText.setText(preferences.getString("city",FeedActivity.feedCity));
		feedFragment.selectedCity= preferences.getString("city",FeedActivity.feedCity);
		feedFragment.selectedLat = preferences.getFloat("lat", 0);
		feedFragment.selectedLng = preferences.getFloat("lng", 0);
	}
}
