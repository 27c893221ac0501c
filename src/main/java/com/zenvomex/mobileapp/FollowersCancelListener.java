/*
 * Finishes the followers list activity when the dialog it is attached to is cancelled, so
 * cancelling the dialog also leaves that screen.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class FollowersCancelListener implements DialogInterface.OnCancelListener {
    final MyFollowersListActivity activity;

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }

    FollowersCancelListener(MyFollowersListActivity activity) {
        this.activity = activity;
    }
}
