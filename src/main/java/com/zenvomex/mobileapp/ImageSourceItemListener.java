/*
 * Starts the activity for the image source picked in the dialog. Index 0 opens
 * ImageCaptureActivity with request code 10. Index 1 opens a system chooser for any image type
 * with request code 11. Any other index does nothing.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;
import android.content.Intent;

final class ImageSourceItemListener implements DialogInterface.OnClickListener {
    final ImageSourceClickListener owner;

    ImageSourceItemListener(ImageSourceClickListener imageSourceClickListener) {
        this.owner = imageSourceClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The two request codes let the activity tell a captured photo from a gallery pick when
        // the result comes back.
        if (which == 0) {
            Intent intNewImage = new Intent(this.owner.activity, ImageCaptureActivity.class);
            this.owner.activity.startActivityForResult(intNewImage, 10);
        } else if (which == 1) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            this.owner.activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        }
    }
}
