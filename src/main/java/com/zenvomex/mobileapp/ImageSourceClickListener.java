/*
 * Opens a dialog asking whether to take a new picture or pick one from the gallery. The item order
 * in the array is the index that ImageSourceItemListener checks.
 */
package com.zenvomex.mobileapp;

import android.app.AlertDialog;
import android.view.View;

final class ImageSourceClickListener implements View.OnClickListener {
    final ImageAndLocationActivity activity;

    ImageSourceClickListener(ImageAndLocationActivity imageAndLocationActivity) {
        this.activity = imageAndLocationActivity;
    }

    @Override
    public final void onClick(View v) {
        CharSequence[] items = new CharSequence[]{"Take a picture", "Select from gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Select");
        builder.setItems(items, new ImageSourceItemListener(this));
        builder.create().show();
    }
}
