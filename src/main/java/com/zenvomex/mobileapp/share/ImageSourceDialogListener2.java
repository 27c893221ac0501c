/*
 * Acts on the choice made in the image-source dialog. Item 0 opens ImageCaptureActivity, item 1
 * opens a system chooser for any image type, and any other index does nothing. Both screens are
 * started for a result, so the outcome returns to ShareSaleActivity under request code 10 or 11
 * respectively.
 */
package com.zenvomex.mobileapp.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvomex.mobileapp.ImageCaptureActivity;

final class ImageSourceDialogListener2 implements DialogInterface.OnClickListener
{
	final ShareSaleActivity activity;
	
	ImageSourceDialogListener2(ShareSaleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (which == 0) //CAMERA
		{
			Intent imageIntent = new Intent(activity, ImageCaptureActivity.class);
			activity.startActivityForResult(imageIntent, 10);
		}
		else if (which == 1) //GALLERY
		{
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(Intent.createChooser(intent,"Select Picture"), 11);
		} 
	}
}
