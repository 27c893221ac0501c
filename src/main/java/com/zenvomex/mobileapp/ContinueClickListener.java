/*
 * Handles the continue button on the image-and-location screen. With no image data it goes
 * straight to UserOnBoardingActivity and closes this screen. Otherwise it starts the profile image
 * upload, which opens the same screen when it succeeds.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class ContinueClickListener implements View.OnClickListener {
    final ImageAndLocationActivity activity;

    ContinueClickListener(ImageAndLocationActivity imageAndLocationActivity) {
        this.activity = imageAndLocationActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.base64code.equalsIgnoreCase("")) {
            Intent intent = new Intent(this.activity, UserOnBoardingActivity.class);
            intent.putExtra("finish", this.activity.finish);
            intent.putExtra("type", 1);
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        new SaveProfileImageTask(this.activity, (byte) 0).execute(new String[]{""});
    }
}
