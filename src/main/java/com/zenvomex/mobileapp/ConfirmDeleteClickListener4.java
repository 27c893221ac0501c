/*
 * Handles the yes button of the delete-comment confirmation dialog. It closes the dialog and
 * starts DeleteCommentTask6 for the comment at index, sending entry type "store" and that
 * comment's id from activity.commentIds.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class ConfirmDeleteClickListener4 implements View.OnClickListener {
	final DeleteCommentClickListener6 parent;
	private final Dialog dialog;
	private final int index;
	
	ConfirmDeleteClickListener4(DeleteCommentClickListener6 parent, Dialog dialog, int index) {
		this.parent = parent;
		this.dialog = dialog;
		this.index = index;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		DeleteCommentTask6 deleteCommentTask = new DeleteCommentTask6(this,
				parent.activity, index);
		deleteCommentTask.execute(new String[] { "store",
				parent.activity.commentIds[index] + "" });
	}
}
