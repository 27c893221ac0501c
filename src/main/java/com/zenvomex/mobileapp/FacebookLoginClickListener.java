/*
 * Login dialog button that dismisses the dialog and then opens FacebookDialog from the given
 * context.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class FacebookLoginClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Context context;
	private final boolean finishOnLaunch;

	FacebookLoginClickListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
		this.finishOnLaunch = true;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		Intent loginwithFacebook = new Intent(context,FacebookDialog.class);
		// finishOnLaunch is always true, so the launched screen always gets a "finish" extra of
		// true.
		loginwithFacebook.putExtra("finish",finishOnLaunch);
		context.startActivity(loginwithFacebook);
	}

}
