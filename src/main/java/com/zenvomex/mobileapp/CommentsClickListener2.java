/*
 * Opens CommentsActivity for this online post, passing the comments URL, the entry id and the
 * entry type "online".
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class CommentsClickListener2 implements View.OnClickListener {
	final OnlinePostActivity activity;

    CommentsClickListener2(OnlinePostActivity onlinepostactivity) {
    	activity = onlinepostactivity;
	}

    @Override
    public final void onClick(View view) {
    	Intent intent = new Intent(activity, CommentsActivity.class);
        intent.putExtra("url", activity.comments_url);
        intent.putExtra("id", activity.entryId);
        intent.putExtra("entryType", "online");
        // Started for a result under GET_UPDATED_COMMENTS, so the activity can match the returned
        // result to this request.
        activity.startActivityForResult(intent, OnlinePostActivity.GET_UPDATED_COMMENTS);
	}

}
