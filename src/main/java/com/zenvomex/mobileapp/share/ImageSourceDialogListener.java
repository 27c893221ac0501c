/*
 * Handles the tap in the image-source dialog for ShareProductActivity. Item 0 starts
 * ImageCaptureActivity with request code 10, and item 1 opens a system chooser for any image
 * content with request code 11. Both results come back to that activity under those codes.
 */
package com.zenvomex.mobileapp.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvomex.mobileapp.ImageCaptureActivity;

final class ImageSourceDialogListener implements
		DialogInterface.OnClickListener {
	final ShareProductActivity productActivity;

	ImageSourceDialogListener(final ShareProductActivity activity) {
		productActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// Any position other than 0 or 1 starts nothing.
		if (item == 0) {
			Intent intent = new Intent(productActivity,
					ImageCaptureActivity.class);
			// 10: camera capture request
			productActivity.startActivityForResult(intent, 10);
		} else if (item == 1) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// 11: gallery pick request
			productActivity.startActivityForResult(Intent.createChooser(intent,
					"Select Picture"), 11);
		}
	}
}
