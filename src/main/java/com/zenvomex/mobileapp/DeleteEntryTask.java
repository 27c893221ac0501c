/*
 * Second stage of deleting a post. On any response it dismisses the confirmation dialog and
 * finishes the post activity. With no response it only dismisses the dialog, and the activity
 * stays open.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;

final class DeleteEntryTask extends DeleteEntryPointTask {
	final ConfirmDeleteClickListener listener;
	private final Dialog dialog;

    DeleteEntryTask(ConfirmDeleteClickListener confirmdeleteclicklistener, Context context, Dialog dialog) {
    	super(context);
    	listener = confirmdeleteclicklistener;
        this.dialog = dialog;
	}

    @Override
    protected final void onResponse(String result1) {
        dialog.dismiss();
        // Reaches the activity through ConfirmDeleteClickListener, DeleteConfirmationTask and
        // DeleteClickListener2, whatever text the response holds.
        listener.task.listener.activity.finish();
	}

    @Override
    protected final void onNoResponse() {
        dialog.dismiss();
	}
}
