/*
 * Opens StoreActivity with the url at storeIndex in MarketActivity's storeUrl array.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class StoreClickListener implements View.OnClickListener {
	final MarketActivity marketActivity;
	/**
	 * Fixed when the listener is created, so each store view gets its own listener. The index must
	 * stay within storeUrl's bounds when the view is clicked.
	 */
	private final int storeIndex;
	
	StoreClickListener(MarketActivity marketActivity,int storeIndex){
		this.marketActivity=marketActivity;
		this.storeIndex=storeIndex;
	}
	
	@Override
	public final void onClick(View v) {
		Intent storeIntent = new Intent(marketActivity, StoreActivity.class);						
		storeIntent.putExtra("url", marketActivity.storeUrl[storeIndex]);						
		marketActivity.startActivity(storeIntent);
	}

}
