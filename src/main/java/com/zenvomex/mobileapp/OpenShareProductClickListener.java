/*
 * Starts the product sharing screen from the share menu. It passes the coordinates currently
 * stored in LocationService as the user_lat and user_lng extras.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.share.ShareProductActivity;

final class OpenShareProductClickListener implements View.OnClickListener {
    final ShareActivity activity;

    OpenShareProductClickListener(ShareActivity shareactivity) {
        this.activity = shareactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(this.activity, ShareProductActivity.class);
        i.putExtra("user_lat", LocationService.curLat);
        i.putExtra("user_lng", LocationService.curLng);
        this.activity.startActivity(i);
    }

}
