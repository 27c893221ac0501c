/*
 * Closes the confirmation dialog and starts a CommentDeleteTask for the comment in the given row,
 * passing the mode "online" and that row's comment id.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

// handles the confirm click to delete a comment
final class CommentDeleteClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final int position;

	CommentDeleteClickListener(final DeleteCommentClickListener2 parent, final Dialog dialog, final int position) {
		super();
		this.parent = parent;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		dialog.dismiss();
		
				// The id is read at click time, so commentIds must still have an entry at this
				// position when the dialog is confirmed.
				String[] deleteComment = { "online", parent.activity.commentIds[position]+"" };
				new CommentDeleteTask(CommentDeleteClickListener.this, parent.activity, position).execute( deleteComment);
		
	}

	final DeleteCommentClickListener2 parent;
}
