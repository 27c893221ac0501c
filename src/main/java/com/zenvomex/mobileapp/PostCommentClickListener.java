/*
 * Submits the text in the comment box as a new comment on the post, or asks a logged-out user to
 * log in first.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class PostCommentClickListener implements View.OnClickListener {
	
	final PostActivity activity;
	
	PostCommentClickListener(PostActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// A current user id of 0 means nobody is logged in.
		if (activity.currentUserId == 0) {
			activity.getLoginDialog();
		} else {
			String comment_string = activity.commentEt.getText().toString();
			if (comment_string.length() > 0) {
				// Text over 500 characters is cut to its first 500 rather than refused; for
				// example, with 620 characters only characters 0 to 499 are sent. Both branches
				// then clear the box and the saved draft and close the dialog.
				if (comment_string.length() <= 500) {
					new CommentSubmitTask3(activity).execute(new String[]{"post",String.valueOf(activity.entryId),
												comment_string,"0"});
					activity.commentEt.setText("");
					activity.userCommentString = "";
					activity.commentDialog.dismiss();
				} else {
					new CommentSubmitTask3(activity).execute(new String[]{"post",
							String.valueOf(activity.entryId),comment_string.substring(0,500),
							"0"});
					activity.commentEt.setText("");
					activity.userCommentString = "";
					activity.commentDialog.dismiss();
				}
			} else {
				Toast.makeText(activity,
						"Enter a comment",
						Toast.LENGTH_LONG).show();
			}
		} 
	}
}
