/*
 * Starts deleting the current online post by running DeleteConfirmationTask with the entry id,
 * "18" and "1".
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class DeleteClickListener2 implements View.OnClickListener {
	final OnlinePostActivity activity;

    DeleteClickListener2(OnlinePostActivity onlinepostactivity) {
    	activity = onlinepostactivity;
	}

	@Override
    public final void onClick(View v) {
    	// The deleting flag stops a second request while one is pending. It is cleared by
    	// onNoResponse or when the confirmation dialog is dismissed.
    	if (!activity.deleting) {
            activity.deleting = true;
            (new DeleteConfirmationTask(this, activity)).execute(new String[] {
                        (new StringBuilder(String.valueOf(activity.entryId)))
                                .toString(), "18", "1"
                    });
        }
	}
}
