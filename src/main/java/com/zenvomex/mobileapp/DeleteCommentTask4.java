/*
 * Applies the outcome of a comment delete to ProductActivity, which it reaches through the chain
 * of parent fields from the confirm listener.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class DeleteCommentTask4 extends DeleteCommentTask
{
	final ConfirmDeleteCommentListener parent;
	private final int position;

	DeleteCommentTask4(ConfirmDeleteCommentListener parent, Context context, int position)
	{
		super(context);
		this.parent = parent;
		this.position = position;
	}

	@Override
	protected final void onDeleteSuccess(int commentId)
	{
		// The comment row at position is hidden. If the updated commentsCount stays above zero,
		// the link text shows it; otherwise the whole view-all section is hidden.
		int left = parent.parent.parent.commentsCount -= commentId;
		parent.parent.parent.commentsLayouts[position].setVisibility(View.GONE);
		if(left > 0)
			parent.parent.parent.viewAllComments.setText("View all "+left+" comments");
		else
			parent.parent.parent.viewAllCommentsLayout.setVisibility(View.GONE);
	}

	@Override
	protected final void onDeleteError(String result)
	{
		Toast.makeText(parent.parent.parent, result, Toast.LENGTH_LONG).show();
	}
}
