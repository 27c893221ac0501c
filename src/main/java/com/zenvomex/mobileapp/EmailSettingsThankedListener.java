/*
 * Copies the thanked email toggle into the activity and sets isChanged, which stays set even if
 * the toggle is undone.
 */
package com.zenvomex.mobileapp;

import android.widget.CompoundButton;

final class EmailSettingsThankedListener implements CompoundButton.OnCheckedChangeListener {

	final EmailSettingsActivity activity;

	EmailSettingsThankedListener(final EmailSettingsActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.gotThankedState = isChecked;
		activity.isChanged = true;

	}

}
