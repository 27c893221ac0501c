/*
 * On each click, opens StoresInAMarketActivity for the current market and passes MarketActivity's
 * market_id as the "market_id" extra.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class StoresClickListener implements View.OnClickListener {
	final MarketActivity activity;

	@Override
	public final void onClick(final View view) {
		Intent brandStoresIntent = new Intent(activity, StoresInAMarketActivity.class);
		brandStoresIntent.putExtra("market_id", activity.market_id);
		activity.startActivity(brandStoresIntent);		
	}
	
	StoresClickListener(final MarketActivity activity) {
		this.activity = activity;
	}
}
