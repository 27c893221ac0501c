/*
 * Applies the result of deleting one comment to the post screen, reaching the activity through the
 * confirming listener and its parent.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class DeleteCommentTask3 extends DeleteCommentTask {

	final ConfirmDeleteClickListener2 parent;
	private final int position;
	
	DeleteCommentTask3(ConfirmDeleteClickListener2 parent,
			Context context, int position) {
		super(context);
		this.parent = parent;
		this.position = position;
	}

	@Override
	protected final void onDeleteSuccess(int state) {
		// The shared count drops by the state passed from the base task, and the new value drives
		// the labels: for example, 3 minus 1 gives View all 2 comments and Add comment (2), while
		// reaching 0 hides the view-all row.
		int count = parent.parent.activity.commentsCount -= state;
		
		parent.parent.activity.commentsLayouts[position].setVisibility(View.GONE);
		
		if (count > 0) {
			parent.parent.activity.viewAllComments.setText("View all "+count+" comments");
			parent.parent.activity.commentCount.setText("Add comment ("+count+")");
		} else {
			parent.parent.activity.viewAllCommentsLayout.setVisibility(View.GONE);
			parent.parent.activity.commentCount.setText("Add comment");
		}
	}

	@Override
	protected final void onDeleteError(String result) {
		Toast.makeText(parent.parent.activity, result, Toast.LENGTH_LONG).show();		
	}
}
