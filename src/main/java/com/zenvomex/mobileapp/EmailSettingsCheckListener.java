/*
 * Copies a checkbox's new state into the activity's acceptFriendRequestState and sets isChanged,
 * so the activity can tell its settings now differ from what was loaded.
 */
package com.zenvomex.mobileapp;

import android.widget.CompoundButton;

final class EmailSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
	final EmailSettingsActivity activity;

	EmailSettingsCheckListener(EmailSettingsActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.acceptFriendRequestState = isChecked;
		activity.isChanged = true;
		
	}
}
