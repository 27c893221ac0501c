/*
 * Handles the no button of the comment-delete confirmation: it only closes the dialog, so the
 * comment stays.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener
{
	final DeleteCommentClickListener parent;
	private final Dialog dialog;
	
	DismissDialogListener(final DeleteCommentClickListener parent, final Dialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v)
	{
		dialog.dismiss();
	}
}
