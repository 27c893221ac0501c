/*
 * Ends the product-share screen whenever the update dialog closes, by any route. It adds "finish"
 * = true to the activity's own intent, returns that intent with result code 7 and finishes the
 * activity.
 */
package com.zenvomex.mobileapp.share;

import android.content.DialogInterface;
import android.content.Intent;

final class UpdateDismissListener implements DialogInterface.OnDismissListener
{
	final UpdateProductTask task;
	
	UpdateDismissListener(UpdateProductTask task)
	{
		this.task = task;
	}

	@Override
	public final void onDismiss(DialogInterface arg0)
	{
		Intent i = task.activity.getIntent();
		i.putExtra("finish", true);
		task.activity.setResult(7, i);
		task.activity.finish();						
	}
}
