/*
 * Starts the photo source picked from a two-item list: index 0 opens the in-app camera screen with
 * request code 10, and index 1 opens a system chooser for any image with request code 11. The
 * activity tells the results apart by those codes.
 */
package com.zenvomex.mobileapp.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvomex.mobileapp.ImageCaptureActivity;

final class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
    
    final ShareStoreActivity activity;

    PhotoSourceDialogListener(ShareStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other index starts nothing.
        if (which == 0) {
            Intent intent = new Intent(activity, ImageCaptureActivity.class);
            activity.startActivityForResult(intent, 10);
        } else if (which == 1) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(
                    Intent.createChooser(intent, "Select Picture"), 11);
        }
    }
}
