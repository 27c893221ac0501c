/*
 * Checks the share form before a store is submitted, showing a toast for the first failing rule,
 * then either asks the user to log in or starts StoreSubmitTask.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;
import android.widget.Toast;

final class ShareSubmitClickListener implements View.OnClickListener {
    
    final ShareStoreActivity activity;

    ShareSubmitClickListener(ShareStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Lengths are measured after trimming, so a 251-character comment is rejected while 250
        // characters padded with spaces pass. The checks run in a fixed order (comment, store
        // name, address, tags, then a user id of 0 opening the login dialog), so only the first
        // problem is shown and nothing is sent until all pass.
        if (activity.comment.getText().toString().trim().length() > 250)
            Toast.makeText(
                    activity,
                    "Comment must not be more than 250 characters",
                    Toast.LENGTH_LONG).show();
        else if (activity.store_name.getText().toString().trim().length() == 0)
            Toast.makeText(activity, "Add the store name", Toast.LENGTH_LONG)
                    .show();
        else if (activity.store_name.getText().toString().trim().length() > 100)
            Toast.makeText(
                    activity,
                    "Store name must not be more than 100 characters",
                    Toast.LENGTH_LONG).show();
        else if (activity.address.getText().toString().trim().length() == 0)
            Toast.makeText(activity, "Add the store address",
                    Toast.LENGTH_LONG).show();
        else if (activity.address.getText().toString().trim().length() > 150)
            Toast.makeText(
                    activity,
                    "Store address must not be more than 150 characters",
                    Toast.LENGTH_LONG).show();
        else if (activity.tags.getText().toString().trim().length() == 0)
            Toast.makeText(
                    activity,
                    "Add what products/brands are sold in this store",
                    Toast.LENGTH_LONG).show();
        else if (activity.currentUserId == 0)
            activity.getLoginDialog();
        else
            new StoreSubmitTask(activity, (byte) 0).execute("");
    }
}
