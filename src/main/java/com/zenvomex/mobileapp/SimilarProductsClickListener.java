/*
 * Opens SimilarProductsActivity with ProductActivity's similarProductsUrl as its url extra; the
 * URL is read when the button is clicked.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class SimilarProductsClickListener implements View.OnClickListener
{
	final ProductActivity activity;
	SimilarProductsClickListener(ProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(activity, SimilarProductsActivity.class);
		intent.putExtra("url", activity.similarProductsUrl);
		activity.startActivity(intent);
	}
}
