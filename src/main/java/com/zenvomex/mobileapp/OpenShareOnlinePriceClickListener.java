/*
 * Starts the online-price sharing screen from the share menu. It passes the latitude and longitude
 * currently held in LocationService's static fields as the user_lat and user_lng extras.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.shareonlineprice.ShareOnlinePriceActivity;

final class OpenShareOnlinePriceClickListener implements View.OnClickListener {
    final ShareActivity activity;

    OpenShareOnlinePriceClickListener(ShareActivity shareactivity) {
        this.activity = shareactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(this.activity, ShareOnlinePriceActivity.class);
        i.putExtra("user_lat", LocationService.curLat);
        i.putExtra("user_lng", LocationService.curLng);
        this.activity.startActivity(i);
    }

}
