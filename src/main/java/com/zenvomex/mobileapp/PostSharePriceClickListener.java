/*
 * Opens SharePriceActivity for the post's product. It passes the product id, name and MRP flag
 * from PostActivity, plus the latest coordinates from LocationService's static fields.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.share.SharePriceActivity;

// handles share price click event
final class PostSharePriceClickListener implements View.OnClickListener {
	PostSharePriceClickListener(final PostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent(activity, SharePriceActivity.class);
		// All values are read when the tap happens, not when the listener is created.
		intent.putExtra("product_id", activity.product_id);
		intent.putExtra("user_lat", LocationService.curLat);
		intent.putExtra("user_lng", LocationService.curLng);
		intent.putExtra("product_name", activity.product_name);
		intent.putExtra("has_mrp", activity.hasMrp);
		activity.startActivity(intent);
	}

	final PostActivity activity;
}
