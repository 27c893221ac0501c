/*
 * Receives check changes from the location dialog's checkbox and keeps the fragment it was built
 * with; its callback performs no action.
 */
package com.zenvomex.mobileapp;

import android.widget.CompoundButton;

final class CheckBoxDontShowListener implements CompoundButton.OnCheckedChangeListener {
	
	final FeedFragment feedFragment;
	
	CheckBoxDontShowListener(FeedFragment feedFragment) {
		
		super();
		
		this.feedFragment = feedFragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
