/*
 * Finishes the Google login activity whenever the attached dialog is cancelled, such as with the
 * back key, so dismissing the dialog also leaves the screen.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class GoogleLoginDialogCancelListener implements
		DialogInterface.OnCancelListener {

	GoogleLoginDialogCancelListener(GoogleLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}

	private final GoogleLoginActivity activity;
}
