/*
 * Handles the Yes button of the delete confirmation dialog. It starts DeleteEntryTask with the
 * entry id, "18" and "2" and hands it the dialog, which the task dismisses when it finishes.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class ConfirmDeleteClickListener implements View.OnClickListener {
	final DeleteConfirmationTask task;
	private final Dialog dialog;

    ConfirmDeleteClickListener(DeleteConfirmationTask deleteconfirmationtask, Dialog dialog) {
    	task = deleteconfirmationtask;
    	this.dialog = dialog;
	}

    @Override
    public final void onClick(View v) {
    	// Same entry id and "18" as the confirmation request in DeleteClickListener2, but "2" in
    	// place of "1".
    	new DeleteEntryTask(this, task.listener.activity,
                dialog).execute(new String[] { new StringBuilder(String
                        .valueOf(task.listener.activity.entryId)).toString(), "18", "2" });
	}
}
