/*
 * Handles the yes button of the comment-delete dialog: it closes the dialog, then starts
 * DeleteCommentTask4 on the product screen with the entry type "product" and the id at
 * commentIds[position].
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class ConfirmDeleteCommentListener implements View.OnClickListener
{
	final DeleteCommentClickListener4 parent;
	private final Dialog dialog;
	private final int position;
	
	ConfirmDeleteCommentListener(DeleteCommentClickListener4 parent, Dialog dialog, int position)
	{
		this.parent = parent;
		this.dialog = dialog;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
		new DeleteCommentTask4(this, parent.parent, position).execute("product", parent.parent.commentIds[position]+"");
	}
}
