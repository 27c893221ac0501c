/*
 * Opens FullImageActivity with the product's image URLs. When image_urls is null or empty the
 * click does nothing, so the viewer never starts without images.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.fullimage.FullImageActivity;

final class FullImageClickListener3 implements View.OnClickListener
{
	final ProductActivity activity;
	FullImageClickListener3(ProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0)
	{
		if(activity.image_urls != null && activity.image_urls.length > 0)
		{
			Intent intent = new Intent(activity, FullImageActivity.class);
			intent.putExtra("image_urls", activity.image_urls);
			activity.startActivity(intent);
		}
	}
}
