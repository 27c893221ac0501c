/*
 * Opens the newly submitted product from the congratulations dialog. It dismisses the dialog, then
 * starts ProductActivity with the productUrl that SubmitProductTask stored, under "url". The
 * dismiss also fires SubmitDismissListener, which finishes the sharing activity.
 */
package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.ProductActivity;

final class SubmitViewPostListener implements View.OnClickListener
{
	final SubmitProductTask task;
	
	SubmitViewPostListener(SubmitProductTask task)
	{
		this.task = task;
	}
	
	@Override
	public final void onClick(View v)
	{
		task.activity.congratsDialog.dismiss();
		Intent in = new Intent(task.activity, ProductActivity.class);
		in.putExtra("url", task.activity.productUrl);
		task.activity.startActivity(in);
	}
}
