/*
 * Opens CommentsActivity for the store's full comment list, passing the comments URL, the store id
 * and the entry type "store". It is started for a result, so the outcome returns to StoreActivity
 * under GET_UPDATED_COMMENTS.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class CommentsOpenListener implements View.OnClickListener {
	final StoreActivity activity;
	
	CommentsOpenListener(StoreActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View arg0) {
		Intent i = new Intent(activity, CommentsActivity.class);
		i.putExtra("url", activity.comments_url);
		i.putExtra("id", activity.store_id);
		i.putExtra("entryType", "store");
		activity.startActivityForResult(i, StoreActivity.GET_UPDATED_COMMENTS);
	}
}
