/*
 * Forwards a click to the activity's image view, so that view's own click listener decides what
 * happens.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;

final class ProductImageForwardListener implements View.OnClickListener {

	final ShareProductActivity productActivity;

	ProductImageForwardListener(final ShareProductActivity activity) {
		productActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		productActivity.image.performClick();
	}
}
