/*
 * Opens PricesInAStoreActivity for the current store, sending activity.store_id as the "store_id"
 * extra. No state is checked or changed.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class PricesClickListener2 implements View.OnClickListener {
	final StoreActivity activity;
	
	PricesClickListener2(StoreActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		Intent i2 = new Intent(activity,
				PricesInAStoreActivity.class);
		i2.putExtra("store_id", activity.store_id);

		activity.startActivity(i2);
	}
}
