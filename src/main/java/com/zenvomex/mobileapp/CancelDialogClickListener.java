/*
 * Closes the comment-delete confirmation built by DeleteCommentClickListener4 when its no button
 * is pressed, and sends no request.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener
{
	final DeleteCommentClickListener4 parent;
	private final Dialog dialog;
	
	CancelDialogClickListener(DeleteCommentClickListener4 parent, Dialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
