/*
 * Makes a tap on another view act like a tap on storeName by calling performClick, so both run
 * storeName's own click handler.
 */
package com.zenvomex.mobileapp;

import android.view.View;

// forwards the click to the store name
final class StoreNameClickListener implements View.OnClickListener {
	StoreNameClickListener(final PostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.storeName.performClick();
	}

	final PostActivity activity;
}
