/*
 * Starts the product-delete flow unless one is already running; deleting is set before the task
 * starts, so repeated taps start nothing.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class DeleteProductClickListener implements View.OnClickListener
{
	final ProductActivity activity;
	DeleteProductClickListener(ProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0)
	{
		if(!activity.deleting)
		{
			activity.deleting = true;
			new DeleteProductTask(this, activity).execute(activity.product_id + "", "13", "1");
		}
	}
}
