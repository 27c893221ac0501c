/*
 * Cancel listener that finishes the email settings activity when the dialog it is attached to is
 * cancelled.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class EmailSettingsCancelListener implements DialogInterface.OnCancelListener {

	final EmailSettingsActivity activity;
	
	EmailSettingsCancelListener(final EmailSettingsActivity activity){
		this.activity = activity;

	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
