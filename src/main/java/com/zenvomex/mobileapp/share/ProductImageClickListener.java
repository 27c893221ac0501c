/*
 * When the product image is tapped, opens ShareProductActivity's image-source options, but only
 * while hasImage is false; after that, taps do nothing.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;

final class ProductImageClickListener implements View.OnClickListener {

	final ShareProductActivity productActivity;

	ProductImageClickListener(final ShareProductActivity activity) {
		productActivity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (!productActivity.hasImage) {
			productActivity.ImageOptions();
		}
	}
}
