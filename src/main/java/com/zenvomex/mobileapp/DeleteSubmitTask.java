/*
 * Sends the confirmed delete. When a response arrives it closes the dialog and finishes
 * SaleActivity. With no response it only closes the dialog, and that closing still resets the
 * deleting flag.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;

final class DeleteSubmitTask extends DeleteEntryPointTask {

	final DeleteConfirmClickListener parent;

	private final Dialog dialog;

	DeleteSubmitTask(DeleteConfirmClickListener parent, Context context,
			Dialog dialog) {
		super(context);
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	protected final void onResponse(String result) {

		this.dialog.dismiss();

		this.parent.parent.parent.activity.finish();

	}

	@Override
	protected final void onNoResponse() {
		this.dialog.dismiss();
	}
}
