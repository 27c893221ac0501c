/*
 * Handles the result of deleting one comment. On success it hides that comment's layout in
 * StoreActivity and updates the count; on error it shows the server message as a toast.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class DeleteCommentTask6 extends DeleteCommentTask {
	final ConfirmDeleteClickListener4 parent;
	private final int index;
	
	DeleteCommentTask6(ConfirmDeleteClickListener4 parent, Context context, int index) {
		super(context);
		this.parent = parent;
		this.index = index;
	}
	
	@Override
	protected final void onDeleteSuccess(int newCommentsCount) {
		// The value is subtracted from the stored count, not assigned. For example, 5 minus 1
		// leaves 4, and the link reads "View all 4 comments", while reaching 0 hides the whole
		// view-all section.
		int commentsCount = parent.parent.activity.commentsCount
				-= newCommentsCount;
		parent.parent.activity.commentsLayouts[index]
				.setVisibility(View.GONE);
		if (commentsCount > 0) {
			parent.parent.activity.viewAllComments.setText("View all "
					+ commentsCount + " comments");
			return;
		}
		parent.parent.activity.viewAllCommentsLayout
				.setVisibility(View.GONE);
	}
	
	@Override
	protected final void onDeleteError(String error) {
		Toast.makeText(parent.parent.activity, error,
				Toast.LENGTH_LONG).show();
	}
}
