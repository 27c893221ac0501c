/*
 * Click listener that closes the edit-profile screen by finishing the activity without saving.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class EditProfileCloseClickListener implements View.OnClickListener {

	final EditProfileActivity activity;

	EditProfileCloseClickListener(final EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
