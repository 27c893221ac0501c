/*
 * When the status check reports the product deleted, tells dataObservable, passing 13 and the
 * product id, before closing ProductActivity.
 */
package com.zenvomex.mobileapp;

import android.content.Context;

final class ProductFinishTask extends DeletedStatusTask
{
	final ProductActivity activity;

	ProductFinishTask(ProductActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onDeleted()
	{
		activity.dataObservable.notifyDelete(13, activity.product_id);
		activity.finish();
	}
}
