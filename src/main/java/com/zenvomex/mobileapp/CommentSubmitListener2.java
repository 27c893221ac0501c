/*
 * Posts the typed store comment through PostCommentTask, then clears the input field and the saved
 * draft text. A user id of 0 opens the login dialog instead, and empty text only shows a toast.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class CommentSubmitListener2 implements View.OnClickListener {
	final StoreActivity activity;
	
	CommentSubmitListener2(StoreActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View arg0) {
		if (activity.currentUserId == 0) {
			activity.getLoginDialog();
			return;
		}
		String s = activity.commentEt.getText().toString();
		if (s.length() <= 0) {
			Toast.makeText(activity, "Enter a comment", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Text longer than 500 characters is cut to its first 500, so 620 characters send
		// characters 0 to 499. Exactly 500 goes through the branch below unchanged.
		if (s.length() > 500) {
			PostCommentTask postCommentTask = new PostCommentTask(activity);
			String params[] = new String[4];
			params[0] = "store";
			params[1] = activity.store_id + "";
			params[2] = s.substring(0, 500);
			params[3] = "0";
			postCommentTask.execute(params);
			activity.commentEt.setText("");
			activity.userCommentString = "";
			return;
		}
		PostCommentTask postCommentTask = new PostCommentTask(activity);
		String params[] = new String[4];
		params[0] = "store";
		params[1] = activity.store_id + "";
		params[2] = s;
		params[3] = "0";
		postCommentTask.execute(params);
		activity.commentEt.setText("");
		activity.userCommentString = "";
	}
}
