/*
 * Closes the Google login activity when the dialog it is attached to is cancelled, such as with
 * the back key, so no half-finished login screen stays open.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class GoogleLoginCancelListener implements
		DialogInterface.OnCancelListener {

	GoogleLoginCancelListener(GoogleLoginActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onCancel(final DialogInterface dialog) {
		activity.finish();
	}

	private final GoogleLoginActivity activity;
}
