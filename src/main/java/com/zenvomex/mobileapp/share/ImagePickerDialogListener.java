package com.zenvomex.mobileapp.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvomex.mobileapp.ImageCaptureActivity;

//show picker dialog for the image
final class ImagePickerDialogListener implements
		DialogInterface.OnClickListener {

	final SharePriceActivity priceActivity;
	
	ImagePickerDialogListener(SharePriceActivity priceActivity) {

		this.priceActivity = priceActivity;

	}

	public final void onClick(DialogInterface dialog, int position) {

		if (position == 0) {
			//capture new image
			Intent captureIntent = new Intent(priceActivity, ImageCaptureActivity.class);
			// Request code 10 marks a capture result and 11 a gallery result when priceActivity
			// gets them back.
			priceActivity.startActivityForResult(captureIntent, 10);

		} else if (position == 1) {
			// gallery request
			Intent photoPickerIntent = new Intent();
			photoPickerIntent.setType("image/*");
			photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
			priceActivity.startActivityForResult(Intent.createChooser(
					photoPickerIntent, "Select Picture"),
					11);

		}

	}
}
