/*
 * Turns a pick in the account chooser dialog into a Google sign-in: the chosen address is stored
 * on the activity and a token task starts for it.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class EmailChooserClickListener implements
		DialogInterface.OnClickListener {

	EmailChooserClickListener(GoogleLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// which is the index of the tapped row in email_ids; it is stored as text so the token
		// task and later steps read activity.email.
		activity.email = activity.email_ids.get(which).toString();

		GoogleTokenTask task = new GoogleTokenTask(activity, (byte) 0);
		task.execute(new String[] { activity.email });

	}

	private final GoogleLoginActivity activity;
}
