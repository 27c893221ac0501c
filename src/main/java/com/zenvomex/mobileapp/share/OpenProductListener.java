/*
 * Opens the shared product's page by closing the congratulations dialog and starting
 * ProductActivity with the activity's productUrl as its "url" extra.
 */
package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.ProductActivity;

final class OpenProductListener implements View.OnClickListener {
	final SubmitPriceTask task;
	
	OpenProductListener(SubmitPriceTask submitpricetask) {
		task = submitpricetask;
	}

	@Override
	public final void onClick(View v) {
		// The dismiss runs CongratsDismissListener too, which finishes the sharing activity.
		task.activity.congratsDialog.dismiss();
		Intent i = new Intent(task.activity, ProductActivity.class);
		i.putExtra("url", task.activity.productUrl);
		task.activity.startActivity(i);
	}
}
