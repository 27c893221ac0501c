/*
 * Handles the two outcomes of a comment deletion that the DeleteCommentTask base reports. A
 * failure shows the message as a toast. A success hides the deleted comment's row and updates the
 * comment counter on the activity, which it reaches through the click listener chain.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

// task to delete a comment
final class CommentDeleteTask extends DeleteCommentTask {
 CommentDeleteTask(final CommentDeleteClickListener parent, final Context context, final int position) {
  super(context);
  this.parent = parent;
  this.position = position;
 }
 
 @Override
 protected final void onDeleteError(final String message) {
  Toast.makeText(parent.parent.activity, message, Toast.LENGTH_LONG).show();
 } 
 
 @Override
 protected final void onDeleteSuccess(final int commentsCount) {
  // Subtracts the deleted count from the activity's total in place and keeps the new value; for
  // example, 3 minus 1 leaves 2, which shows "View all 2 comments".
  final int remainingCommentsCount = parent.parent.activity.commentsCount -= commentsCount;
  parent.parent.activity.commentsLayouts[position].setVisibility(View.GONE);
  
  if (remainingCommentsCount > 0)
  {
	  parent.parent.activity.viewAllComments.setText("View all "+remainingCommentsCount+" comments");
  }
  else{
	  // With nothing left, the whole view-all row is hidden instead of showing a zero count.
	  parent.parent.activity.viewAllCommentsLayout.setVisibility(View.GONE);
  }
 }

 private final int position;
 final CommentDeleteClickListener parent;
}
