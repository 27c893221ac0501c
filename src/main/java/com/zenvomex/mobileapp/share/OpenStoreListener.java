/*
 * Opens the shared store's page by closing the congratulations dialog and starting StoreActivity
 * with the activity's storeUrl as the "url" extra.
 */
package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.StoreActivity;

final class OpenStoreListener implements View.OnClickListener {
	final SubmitPriceTask task;
	
	OpenStoreListener(SubmitPriceTask submitpricetask) {
		task = submitpricetask;
	}

	@Override
	public final void onClick(View v) {
		// The dismiss runs CongratsDismissListener too, which finishes the sharing activity.
		task.activity.congratsDialog.dismiss();
		Intent i = new Intent(task.activity, StoreActivity.class);
		i.putExtra("url", task.activity.storeUrl);
		task.activity.startActivity(i);
	}
}
