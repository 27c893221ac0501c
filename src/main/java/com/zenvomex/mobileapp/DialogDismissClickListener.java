/*
 * Closes the given dialog on click and starts no other work. CommentDeleteClickListener, which has
 * the same owner type, also deletes the comment.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

// dismisses the dialog
final class DialogDismissClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DialogDismissClickListener(final DeleteCommentClickListener2 parent, final Dialog dialog) {
		super();
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		dialog.dismiss();
	}

	final DeleteCommentClickListener2 parent;
}
