/*
 * Opens SharePriceActivity for the online post's product. It passes the product id, name and MRP
 * flag, plus the last coordinates held in LocationService's static fields, all read at click time.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.share.SharePriceActivity;

// handles share price click event
final class OnlineSharePriceClickListener implements View.OnClickListener {
	OnlineSharePriceClickListener(final OnlinePostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent(activity, SharePriceActivity.class);
		intent.putExtra("product_id", activity.product_id);
		intent.putExtra("user_lat", LocationService.curLat);
		intent.putExtra("user_lng", LocationService.curLng);
		intent.putExtra("product_name", activity.product_name);
		// PostDetailsLoadTask sets hasMrp to true only when the mrp field is non-empty and not
		// "na".
		intent.putExtra("has_mrp", activity.hasMrp);
		activity.startActivity(intent);
	}

	final OnlinePostActivity activity;
}
