/*
 * Opens the share-a-store screen from ShareActivity and passes the location service's current
 * latitude and longitude as extras. They are passed unchecked, including the 0.0 value that
 * RegisterTask treats as no location.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.share.ShareStoreActivity;

final class ShareStoreClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareStoreClickListener(ShareActivity share) {
        super();
        this.activity = share;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(this.activity, ShareStoreActivity.class);
        i.putExtra("user_lat", LocationService.curLat);
        i.putExtra("user_lng", LocationService.curLng);
        this.activity.startActivity(i);
    }
}
