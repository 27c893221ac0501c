/*
 * Checks the comment box and submits its text through CommentSubmitTask2 for the current online
 * entry, with parent id "0".
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

// handles comment submit click event; comments are cut to 500 characters
final class OnlineCommentSubmitClickListener implements View.OnClickListener {
	OnlineCommentSubmitClickListener(final OnlinePostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// A current user id of 0 is treated as logged out, so the login dialog is shown and
		// nothing is sent.
		if( activity.currentUserId == 0 )
		{
			activity.getLoginDialog();
			return;
		}
		final String comment = activity.commentEt.getText().toString();
		if (comment.length() <= 0) {
			Toast.makeText(activity, "Enter a comment", Toast.LENGTH_LONG).show();
			return;
		}
		// Both branches send the same fields, but longer text is cut first; for example, 620
		// characters become the first 500. The box and the saved draft are cleared as soon as the
		// task starts.
		if (comment.length() <= 500) {
			new CommentSubmitTask2(activity).execute(new String[]{"online", activity.entryId+"", comment,"0"});
			activity.commentEt.setText("");
			activity.userCommentString = "";
		} else {
			new CommentSubmitTask2(activity).execute(new String[]{"online", activity.entryId+"", comment.substring(0,500),"0"});
			activity.commentEt.setText("");
			activity.userCommentString = "";
		}
	}

	final OnlinePostActivity activity;
}
