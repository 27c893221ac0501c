/*
 * Opens StoreActivity for the post's store, passing the activity's storeUrl as the "url" extra.
 * The value is read at click time.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

// handles store click event
final class StoreClickListener2 implements View.OnClickListener {
	StoreClickListener2(final PostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent(activity, StoreActivity.class);
		intent.putExtra("url", activity.storeUrl);
		activity.startActivity(intent);
	}

	final PostActivity activity;
}
