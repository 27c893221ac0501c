/*
 * Handles the No button of the delete confirmation dialog by dismissing it. The dialog's dismiss
 * listener then clears the activity's deleting flag.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class CancelDeleteClickListener implements View.OnClickListener {
	final DeleteConfirmationTask task;
	private final Dialog dialog;

    CancelDeleteClickListener(DeleteConfirmationTask deleteconfirmationtask, Dialog dialog) {
    	task = deleteconfirmationtask;
    	this.dialog = dialog;
	}

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
	}
}
