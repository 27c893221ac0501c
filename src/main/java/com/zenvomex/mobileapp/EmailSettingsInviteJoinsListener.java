/*
 * Copies the invite-joins email toggle into the activity and sets isChanged, which stays set even
 * if the toggle is undone.
 */
package com.zenvomex.mobileapp;

import android.widget.CompoundButton;

final class EmailSettingsInviteJoinsListener implements
		CompoundButton.OnCheckedChangeListener {

	final EmailSettingsActivity activity;

	EmailSettingsInviteJoinsListener(final EmailSettingsActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.inviteJoinsState = isChecked;
		activity.isChanged = true;

	}

}
