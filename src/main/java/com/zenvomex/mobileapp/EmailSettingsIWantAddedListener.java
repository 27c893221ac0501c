/*
 * Copies the want-added email toggle into the activity and sets isChanged, which stays set even if
 * the toggle is undone.
 */
package com.zenvomex.mobileapp;

import android.widget.CompoundButton;

final class EmailSettingsIWantAddedListener implements CompoundButton.OnCheckedChangeListener {

	final EmailSettingsActivity activity;

	EmailSettingsIWantAddedListener(final EmailSettingsActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		activity.iWantAddedState = isChecked;
		activity.isChanged = true;
	}

}
