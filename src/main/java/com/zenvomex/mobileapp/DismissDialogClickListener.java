/*
 * Closes the confirmation dialog on click, so the comment stays as it was.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

	final DeleteCommentClickListener3 parent;
	private final Dialog dialog;
	
	DismissDialogClickListener(DeleteCommentClickListener3 parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
