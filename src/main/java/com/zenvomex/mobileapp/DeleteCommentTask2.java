/*
 * Applies the result of a comment deletion to MarketActivity: success hides the comment's layout
 * and updates the count label, and an error is shown as a long toast.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class DeleteCommentTask2 extends DeleteCommentTask {
	@Override
	protected final void onDeleteSuccess(final int count) {
    	// The compound assignment updates commentsCount and yields the new value. For example, 5
    	// minus a count of 1 gives "View all 4 comments", and a result of 0 hides the link row.
    	int remaining_size = parent.parent.activity.commentsCount -= count;
    	parent.parent.activity.commentsLayouts[position].setVisibility(View.GONE);
    	if(remaining_size > 0) {
    		parent.parent.activity.viewAllComments.setText("View all "+remaining_size+" comments");
    	} else {
    		parent.parent.activity.viewAllCommentsLayout.setVisibility(View.GONE);
    	}
	}

	@Override
	protected final void onDeleteError(final String error) {
		Toast.makeText(parent.parent.activity, error,
				Toast.LENGTH_LONG).show();
	}

	DeleteCommentTask2(final DeleteCommentConfirmListener parent,
			final Context context, final int position) {
		super(context);
		this.parent = parent;
		this.position = position;
	}

	final DeleteCommentConfirmListener parent;
	private final int position;
}
