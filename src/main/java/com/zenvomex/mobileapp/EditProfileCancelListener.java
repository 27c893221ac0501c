/*
 * Cancel listener that finishes the edit-profile activity when its dialog is cancelled, so
 * cancelling leaves the screen.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class EditProfileCancelListener implements DialogInterface.OnCancelListener {

	final EditProfileActivity activity;

	EditProfileCancelListener(final EditProfileActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
