/*
 * Click listener that cancels its dialog, so any cancel listener set on that dialog runs.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {

	private final Dialog dialog;
	
	 DialogCancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void onClick(View view) {
		dialog.cancel();

	}

}
