/*
 * Login dialog button that dismisses the dialog and then opens GoogleLoginActivity from the given
 * context.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class GoogleLoginClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Context context;
	private final boolean finishOnLaunch;

	GoogleLoginClickListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
		this.finishOnLaunch = true;
	}
	
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		Intent loginwithGoogle = new Intent(context,GoogleLoginActivity.class);
		// finishOnLaunch is always true, so the launched screen always gets a "finish" extra of
		// true.
		loginwithGoogle.putExtra("finish",finishOnLaunch);
		context.startActivity(loginwithGoogle);
	}

}
