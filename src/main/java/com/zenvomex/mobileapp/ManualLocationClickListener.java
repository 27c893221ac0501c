/*
 * Marks the manual location choice (locationType 2) and opens the city entry dialog; the selected
 * coordinates are not changed here.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class ManualLocationClickListener implements View.OnClickListener {
	
	final FeedFragment feedFragment;
	
	ManualLocationClickListener(FeedFragment feedFragment) {
		
		super();
		
		this.feedFragment = feedFragment;
	}

	@Override
	public final void onClick(View v) {
		feedFragment.locationType=2;
		FeedFragment.showLocationDialog(feedFragment);
	}
}
