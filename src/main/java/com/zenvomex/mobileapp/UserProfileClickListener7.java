/*
 * Opens the profile of the author of the comment at this listener's position, looked up in the
 * activity's commentUserIds. When LocationService holds a position, the profile screen receives it
 * as user_lat and user_lng. When either coordinate is exactly 0.0, the location screen opens
 * instead with the user id and a "user_profile" flag of "yes".
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class UserProfileClickListener7 implements View.OnClickListener {
    final SaleActivity activity;
    private final int position;

    UserProfileClickListener7(SaleActivity saleactivity, int position) {
        this.activity = saleactivity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (LocationService.curLat != 0.0 && LocationService.curLng != 0.0) {
                Intent i = new Intent(this.activity, UserProfileActivity.class);
                i.putExtra("user_lat", LocationService.curLat);
                i.putExtra("user_lng", LocationService.curLng);
                i.putExtra("user_id", activity.commentUserIds[this.position]);
                this.activity.startActivity(i);
            } else {
                Intent i = new Intent(this.activity, MyLocationActivity.class);
                i.putExtra("user_id", activity.commentUserIds[this.position]);
                i.putExtra("user_profile", "yes");
                this.activity.startActivity(i);
            }
        } catch (Exception e) {
        }
    }
}
