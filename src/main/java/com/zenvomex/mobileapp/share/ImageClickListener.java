/*
 * Forwards a click on its own view to priceActivity.image through performClick, so that view's
 * click handling runs instead.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;

//when clicking on the image
final class ImageClickListener implements View.OnClickListener {
	final SharePriceActivity priceActivity;

	ImageClickListener(SharePriceActivity priceActivity) {
		this.priceActivity = priceActivity;
	}

	@Override
	public final void onClick(View v) {

		priceActivity.image.performClick();

	}

}
