/*
 * When clicked, opens BrandsInAMarketActivity for the current market and passes the owning
 * MarketActivity's market_id as the "market_id" extra.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class BrandsClickListener implements View.OnClickListener {
	final MarketActivity activity;

	@Override
	public final void onClick(final View view) {
		Intent brandsIntent = new Intent(activity, BrandsInAMarketActivity.class);
		brandsIntent.putExtra("market_id", activity.market_id);
		activity.startActivity(brandsIntent);
	}
	
	BrandsClickListener(final MarketActivity activity) {
		this.activity = activity;
	}
}
