/*
 * Completes a store deletion. Any response closes the confirmation dialog and finishes
 * StoreActivity, reached through the listener and task chain. When there is no response, only the
 * dialog is closed.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;

final class DeleteConfirmTask3 extends DeleteEntryPointTask {
	final DeleteConfirmClickListener2 parent;
	private final Dialog dialog;
	
	DeleteConfirmTask3(DeleteConfirmClickListener2 parent, Context context,
			Dialog dialog) {
		super(context);
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	protected final void onResponse(String response) {
		dialog.dismiss();
		parent.parent.parent.activity.finish();
	}
	
	@Override
	protected final void onNoResponse() {
		dialog.dismiss();
	}
}
