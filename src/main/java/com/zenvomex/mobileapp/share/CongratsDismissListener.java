/*
 * When the congratulations dialog closes, returns the activity's own intent with "finish" set to
 * true under result code 7, then finishes the activity.
 */
package com.zenvomex.mobileapp.share;

import android.content.DialogInterface;
import android.content.Intent;

final class CongratsDismissListener implements DialogInterface.OnDismissListener {
	final SubmitPriceTask task;

	CongratsDismissListener(SubmitPriceTask submitpricetask) {
		task = submitpricetask;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		Intent i = task.activity.getIntent();
		i.putExtra("finish",true);
		task.activity.setResult(7, i);
		task.activity.finish();
	}
}
