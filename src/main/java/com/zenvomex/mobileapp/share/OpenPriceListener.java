/*
 * Opens the shared price's page by closing the congratulations dialog and starting PostActivity
 * with the activity's priceUrl as the "url" extra.
 */
package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.PostActivity;

final class OpenPriceListener implements View.OnClickListener {
	final SubmitPriceTask task;
	
	OpenPriceListener(SubmitPriceTask submitpricetask) {
		task = submitpricetask;
	}

	@Override
	public final void onClick(View v) {
		// Dismissing here also runs CongratsDismissListener, so the sharing activity finishes
		// while PostActivity starts.
		task.activity.congratsDialog.dismiss();
		Intent i = new Intent(task.activity, PostActivity.class);
		i.putExtra("url", task.activity.priceUrl);
		task.activity.startActivity(i);
	}
}
