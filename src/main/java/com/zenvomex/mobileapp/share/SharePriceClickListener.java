/*
 * Opens SharePriceActivity for the image at the activity's file path, started for a result under
 * SHARE_INTENT so the image screen receives what it returns.
 */
package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

final class SharePriceClickListener implements View.OnClickListener {
    
    final ShareImageActivity activity;

    SharePriceClickListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity,
                SharePriceActivity.class);
        intent.putExtra("file_path",
                activity.filePath);
        activity.startActivityForResult(intent, ShareImageActivity.SHARE_INTENT);
    }
}
