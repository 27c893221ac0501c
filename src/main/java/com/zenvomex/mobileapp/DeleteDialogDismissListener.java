/*
 * Clears the post activity's deleting flag whenever the delete confirmation dialog closes, which
 * lets DeleteClickListener2 start a new request.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {
	final DeleteConfirmationTask task;

    DeleteDialogDismissListener(DeleteConfirmationTask deleteconfirmationtask) {
    	task = deleteconfirmationtask;
	}

    @Override
    public final void onDismiss(DialogInterface dialog1) {
    	task.listener.activity.deleting = false;
	}
}
