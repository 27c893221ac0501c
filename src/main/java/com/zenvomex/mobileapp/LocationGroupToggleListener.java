/*
 * Shows or hides the location radio group each time the location text is clicked.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.RadioGroup;

final class LocationGroupToggleListener implements View.OnClickListener {
	
	final FeedFragment feedFragment;
	private final RadioGroup locationGroup;
	
	LocationGroupToggleListener(FeedFragment feedFragment, RadioGroup locationGroup) {
		
		super();
		
		this.feedFragment = feedFragment;
		this.locationGroup = locationGroup;
	}

	@Override
	public final void onClick(View v) {
		
		// Only GONE counts as hidden, so a group that is INVISIBLE becomes GONE on the click.
		if(locationGroup.getVisibility()==View.GONE){
			locationGroup.setVisibility(View.VISIBLE);
		}
		else{
			locationGroup.setVisibility(View.GONE);
		}
	}
}
