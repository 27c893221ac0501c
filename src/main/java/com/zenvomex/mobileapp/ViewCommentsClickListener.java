/*
 * Opens the full comment list for this post, passing the comments URL, the entry id and the entry
 * type.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class ViewCommentsClickListener implements View.OnClickListener {

	final PostActivity activity;
	
	ViewCommentsClickListener(PostActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		Intent intent = new Intent(activity, CommentsActivity.class);
		intent.putExtra("url", activity.comments_url);
		intent.putExtra("id", activity.entryId);
		intent.putExtra("entryType", "post");
		// Started for a result under GET_UPDATED_COMMENTS, so the activity is called back when
		// that screen finishes.
		activity.startActivityForResult(intent, PostActivity.GET_UPDATED_COMMENTS);
	}
}
