/*
 * Opens OffersFromAStoreActivity for the shown store, passing the store_id that StoreDetailsTask
 * copied into StoreActivity from the loaded details.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class OffersClickListener implements View.OnClickListener {
	final StoreDetailsTask task;

	OffersClickListener(StoreDetailsTask storeDetailsTask) {
		task = storeDetailsTask;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(task.storeActivity, OffersFromAStoreActivity.class);
		intent.putExtra("store_id",task.storeActivity.store_id);
		task.storeActivity.startActivity(intent);
	}
}
