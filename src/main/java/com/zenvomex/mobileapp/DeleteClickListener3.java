/*
 * Starts the first step of deleting a post, guarded by the activity's deleting flag.
 */
package com.zenvomex.mobileapp;

import android.view.View;

// handles delete click event
final class DeleteClickListener3 implements View.OnClickListener {
	DeleteClickListener3(final PostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// The flag ignores repeated taps while the request or its confirmation dialog is pending.
		// DeletePostTask clears it when there is no response, and DeleteDismissListener2 clears it
		// when the dialog closes.
		if (!activity.deleting) {
			activity.deleting = true;
			new DeletePostTask(this, activity).execute(activity.entryId+"","4","1");
		}
	}

	final PostActivity activity;
}
