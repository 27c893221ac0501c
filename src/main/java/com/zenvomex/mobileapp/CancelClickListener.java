/*
 * Dismisses the comment-deletion confirmation dialog built by DeleteCommentClickListener when its
 * "no" button is pressed, so the comment stays.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final DeleteCommentClickListener parent;
	private final Dialog dialog;

	@Override
	public final void onClick(final View view) {
		dialog.dismiss();
	}

	CancelClickListener(
			final DeleteCommentClickListener parent, final Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
}
