/*
 * Opens FullImageActivity with the sale's image URL array when the array has at least one entry; a
 * null or empty array makes the tap do nothing.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.fullimage.FullImageActivity;

final class SaleImagesClickListener implements View.OnClickListener {
	
	final SaleActivity activity;

	SaleImagesClickListener(SaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (this.activity.image_urls != null && this.activity.image_urls.length > 0) {

			Intent myIntent = new Intent(this.activity, FullImageActivity.class);
			myIntent.putExtra("image_urls", this.activity.image_urls);
			this.activity.startActivity(myIntent);

		}
	}

}
