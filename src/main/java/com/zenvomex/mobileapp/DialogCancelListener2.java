/*
 * Handles the no button of the delete-comment confirmation dialog built by
 * DeleteCommentClickListener6. Closing the dialog here sends no request.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener2 implements View.OnClickListener {
	final DeleteCommentClickListener6 parent;
	private final Dialog dialog;
	
	DialogCancelListener2(DeleteCommentClickListener6 parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
