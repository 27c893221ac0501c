/*
 * Applies the result of a comment deletion to the sale screen. On success it subtracts the count
 * reported by the base task from the activity's commentsCount, hides the deleted comment's row,
 * and updates or hides the "View all" link. On error it shows the message as a toast.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class DeleteCommentTask5 extends DeleteCommentTask {
    final ConfirmDeleteClickListener3 parent;
    private final int position;
    DeleteCommentTask5(ConfirmDeleteClickListener3 confirmdeleteclicklistener, Context context, int posiiton) {
        super(context);

        this.parent = confirmdeleteclicklistener;
        this.position = posiiton;
    }

    @Override
    protected final void onDeleteSuccess(int commentsCount) {
        // The compound assignment updates the activity and also yields the new total. For example,
        // 5 comments minus 1 deleted leaves 4, and the link reads "View all 4 comments".
        commentsCount = this.parent.parent.activity.commentsCount -= commentsCount;
        this.parent.parent.activity.commentsLayouts[this.position].setVisibility(View.GONE);
        if(commentsCount > 0) {
            this.parent.parent.activity.viewAllComments.setText("View all " + commentsCount + " comments");
        } else {
            this.parent.parent.activity.viewAllCommentsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onDeleteError(String error) {
        Toast.makeText(this.parent.parent.activity, error, Toast.LENGTH_LONG).show();
    }

}
