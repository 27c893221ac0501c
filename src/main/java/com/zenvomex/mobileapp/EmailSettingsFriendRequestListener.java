/*
 * Records the friend request email toggle on the activity and marks the settings changed, even if
 * the box goes back to its earlier state.
 */
package com.zenvomex.mobileapp;

import android.widget.CompoundButton;

final class EmailSettingsFriendRequestListener implements CompoundButton.OnCheckedChangeListener {

	final EmailSettingsActivity activity;

	EmailSettingsFriendRequestListener(final EmailSettingsActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		activity.receiveFriendRequestState = isChecked;
		activity.isChanged = true;
	}

}
