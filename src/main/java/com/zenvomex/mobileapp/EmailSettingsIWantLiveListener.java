/*
 * Copies the want-live email toggle into the activity and sets isChanged, which stays set even if
 * the toggle is undone.
 */
package com.zenvomex.mobileapp;

import android.widget.CompoundButton;

final class EmailSettingsIWantLiveListener implements CompoundButton.OnCheckedChangeListener {

	final EmailSettingsActivity activity;

	EmailSettingsIWantLiveListener(final EmailSettingsActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.iWantLiveState = isChecked;
		activity.isChanged = true;

	}

}
