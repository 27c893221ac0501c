/*
 * Finishes the following-list activity when its dialog is cancelled, so backing out of the dialog
 * also leaves the screen.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class IAmFollowingCancelListener implements
		DialogInterface.OnCancelListener {

	IAmFollowingCancelListener(IAmFollowingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {

		activity.finish();
	}

	private final IAmFollowingListActivity activity;
}
