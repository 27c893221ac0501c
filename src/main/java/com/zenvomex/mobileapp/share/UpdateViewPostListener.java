/*
 * Opens the existing product from the update dialog. It dismisses the dialog, then starts
 * ProductActivity with existingProductUrl, the url that CheckProductTask stored from the server
 * reply. The dismiss also fires UpdateDismissListener, which finishes the sharing activity.
 */
package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.ProductActivity;

final class UpdateViewPostListener implements View.OnClickListener
{
	final UpdateProductTask task;
	
	UpdateViewPostListener(UpdateProductTask task)
	{
		this.task = task;
	}

	@Override
	public final void onClick(View v)
	{
		task.activity.congratsDialog.dismiss();
		Intent in = new Intent(task.activity, ProductActivity.class);
		in.putExtra("url", task.activity.existingProductUrl);
		task.activity.startActivity(in);
	}
}
