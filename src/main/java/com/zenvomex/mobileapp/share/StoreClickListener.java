/*
 * Opens ShareStoreActivity for the image being shared. It passes the activity's filePath as
 * "file_path" and waits for a result under ShareImageActivity.SHARE_INTENT.
 */
package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

final class StoreClickListener implements View.OnClickListener
{
	final ShareImageActivity activity;
	
	StoreClickListener(ShareImageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent i = new Intent(activity, ShareStoreActivity.class);
		i.putExtra("file_path", activity.filePath);
		activity.startActivityForResult(i, ShareImageActivity.SHARE_INTENT);
	}
}
