/*
 * Handles the cancel button of the delete-store confirmation dialog built by DeleteStoreTask.
 * Dismissing the dialog also fires DeleteDismissListener4, which clears the deleting flag.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class DeleteCancelClickListener2 implements View.OnClickListener {
	final DeleteStoreTask parent;
	private final Dialog dialog;
	
	DeleteCancelClickListener2(DeleteStoreTask parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
