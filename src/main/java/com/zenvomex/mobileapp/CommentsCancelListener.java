/*
 * Finishes the comments activity when the dialog it is attached to is cancelled, so cancelling
 * also leaves the screen.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class CommentsCancelListener implements android.content.DialogInterface.OnCancelListener {
    CommentsCancelListener(CommentsActivity activity) {
            this.activity = activity;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        activity.finish();
    }
    
    final CommentsActivity activity;
}
