/*
 * Opens SharePriceActivity for this product, passing its id, name and hasMrp flag along with
 * LocationService's current latitude and longitude, which are read at the moment of the click.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.share.SharePriceActivity;

final class SharePriceClickListener implements View.OnClickListener
{
	final ProductActivity activity;
	SharePriceClickListener(ProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(activity, SharePriceActivity.class);
		intent.putExtra("product_id", activity.product_id);
		intent.putExtra("user_lat", LocationService.curLat);
		intent.putExtra("user_lng", LocationService.curLng);
		intent.putExtra("product_name", activity.product_name);
		intent.putExtra("has_mrp", activity.hasMrp);
		activity.startActivity(intent);
	}
}
