/*
 * Handles the yes button of the delete-store dialog. It sends a second request for the same store
 * through DeleteConfirmTask3, with "14" again but "2" in the last slot, where
 * DeleteStoreClickListener sends "1".
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class DeleteConfirmClickListener2 implements View.OnClickListener {
	final DeleteStoreTask parent;
	private final Dialog dialog;
	
	DeleteConfirmClickListener2(DeleteStoreTask parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		DeleteConfirmTask3 deleteConfirmTask = new DeleteConfirmTask3(this,
				parent.parent.activity, dialog);
		String params[] = new String[3];
		params[0] = parent.parent.activity.store_id + "";
		params[1] = "14";
		params[2] = "2";
		deleteConfirmTask.execute(params);
	}
}
