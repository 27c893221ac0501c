/*
 * Handles the confirmation dialog's No button by dismissing it, which lets the dismiss listener
 * set by DeleteConfirmTask2 clear the deleting flag.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class DeleteCancelClickListener implements View.OnClickListener {

	final DeleteConfirmTask2 parent;

	private final Dialog dialog;

	DeleteCancelClickListener(DeleteConfirmTask2 parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();

	}
}
