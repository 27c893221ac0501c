package com.zenvomex.mobileapp.share;

import android.view.View;

//when clicking on the image thumbnail
final class ImageOptionsClickListener2 implements View.OnClickListener {
	final SharePriceActivity priceActivity;

	ImageOptionsClickListener2(SharePriceActivity priceActivity) {
		this.priceActivity = priceActivity;
	}

	@Override
	public final void onClick(View v) {
		
		//if no image has been set show the image options dialog
		if(!priceActivity.hasImage) {
			// Once an image is set, tapping the thumbnail does nothing here.
			priceActivity.ImageOptions();
		}
		
	}

}
