/*
 * Runs DeleteCommentTask2 for the comment at position, sending the "market" type and that
 * comment's id from the activity's commentIds array.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class DeleteCommentConfirmListener implements View.OnClickListener {
	final DeleteCommentClickListener parent;
	private final Dialog dialog;
	private final int position;

	@Override
	public final void onClick(final View view) {
		// The dialog is dismissed before the task starts, so it closes at once whatever the
		// request's outcome.
		dialog.dismiss();
		new DeleteCommentTask2(this, parent.activity,
				position).execute("market",
				Integer.toString(parent.activity.commentIds[position]));
	}

	DeleteCommentConfirmListener(final DeleteCommentClickListener parent,
			final Dialog dialog, final int position) {
		this.parent = parent;
		this.dialog = dialog;
		this.position = position;
	}
}
