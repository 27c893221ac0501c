/*
 * Opens the image options when the sale's image view is tapped, but only while the sale has no
 * image. A tap with an image set does nothing.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;

final class ImageViewClickListener implements View.OnClickListener
{
	final ShareSaleActivity activity;
	
	ImageViewClickListener(ShareSaleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (!activity.hasImage)
		{
			activity.ImageOptions();
		}
	}
}
