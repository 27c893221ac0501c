/*
 * Opens ProductActivity for the post's product, passing the activity's productUrl as the "url"
 * extra. The URL is read when the click happens.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

// handles product click event
final class ProductClickListener2 implements View.OnClickListener {
	ProductClickListener2(final PostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent(activity, ProductActivity.class);

		intent.putExtra("url", activity.productUrl);
		activity.startActivity(intent);
	}

	final PostActivity activity;
}
