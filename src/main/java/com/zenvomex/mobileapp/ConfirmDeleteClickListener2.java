/*
 * Handles the yes button of the delete confirmation: it closes the dialog, then starts a deletion
 * task for the entry type post and the id of the comment at the stored position.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class ConfirmDeleteClickListener2 implements View.OnClickListener {

	final DeleteCommentClickListener3 parent;
	private final Dialog dialog;
	private final int position;
	
	ConfirmDeleteClickListener2(DeleteCommentClickListener3 parent,
								Dialog dialog, int position) {
		this.parent = parent;
		this.dialog = dialog;
		this.position = position;
	}
	
	public final void onClick(View v) {
		dialog.dismiss();
		new DeleteCommentTask3(this, parent.activity, position).execute("post",
											String.valueOf(parent.activity.commentIds[position]));
	}
}
