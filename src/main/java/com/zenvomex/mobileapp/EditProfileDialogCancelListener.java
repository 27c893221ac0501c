/*
 * Cancel listener that finishes the edit-profile activity when its dialog is cancelled, the same
 * as EditProfileCancelListener.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class EditProfileDialogCancelListener implements DialogInterface.OnCancelListener {

	final EditProfileActivity activity;
	
	EditProfileDialogCancelListener(final EditProfileActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
