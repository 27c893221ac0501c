/*
 * Opens the share-a-sale screen from ShareActivity and passes the location service's current
 * latitude and longitude as extras. They are passed unchecked, including the 0.0 value that
 * RegisterTask treats as no location.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.share.ShareSaleActivity;

final class ShareSaleClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareSaleClickListener(ShareActivity share) {
        super();
        this.activity = share;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(this.activity, ShareSaleActivity.class);
        i.putExtra("user_lat", LocationService.curLat);
        i.putExtra("user_lng", LocationService.curLng);
        this.activity.startActivity(i);
    }
}
