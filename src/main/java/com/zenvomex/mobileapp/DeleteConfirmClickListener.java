/*
 * Handles the confirmation dialog's Yes button with a DeleteSubmitTask for the same sale, sending
 * 2 instead of 1 as the last argument and passing the dialog so the task can close it.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class DeleteConfirmClickListener implements View.OnClickListener {

	final DeleteConfirmTask2 parent;

	private final Dialog dialog;

	DeleteConfirmClickListener(DeleteConfirmTask2 parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		new DeleteSubmitTask(this, this.parent.parent.activity,
				this.dialog).execute(new String[] { ""
				+ this.parent.parent.activity.sale_id, "21", "2" });

	}
}
