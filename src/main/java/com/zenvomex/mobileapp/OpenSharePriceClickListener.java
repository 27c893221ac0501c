/*
 * Starts the price sharing screen from the share menu. It passes the coordinates currently held in
 * LocationService's static fields, and its product_name extra is present but always empty.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.share.SharePriceActivity;

final class OpenSharePriceClickListener implements View.OnClickListener {
    final ShareActivity activity;

    OpenSharePriceClickListener(ShareActivity shareactivity) {
        this.activity = shareactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(this.activity, SharePriceActivity.class);
        i.putExtra("product_name", "");
        i.putExtra("user_lat", LocationService.curLat);
        i.putExtra("user_lng", LocationService.curLng);
        this.activity.startActivity(i);
    }
}
