/*
 * Opens ShareSaleActivity with the image's file path as the "file_path" extra, using request code
 * SHARE_INTENT so the result returns to imageActivity.
 */
package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

//Initiate share sale activity on press of share sale
final class SaleClickListener implements View.OnClickListener {

	final ShareImageActivity imageActivity;
	
	SaleClickListener(ShareImageActivity imageActivity) {
		this.imageActivity = imageActivity;
	}
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(imageActivity,ShareSaleActivity.class);
		i.putExtra("file_path", imageActivity.filePath);
		imageActivity.startActivityForResult(i, ShareImageActivity.SHARE_INTENT);
	
	}

}
