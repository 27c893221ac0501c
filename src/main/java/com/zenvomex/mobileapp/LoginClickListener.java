/*
 * Login dialog button that dismisses the dialog and then opens LoginActivity from the given
 * context.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	
	private final Dialog dialog;
	private final Context context;
	private final boolean finishOnLaunch;
	
	 LoginClickListener(Dialog dialog, Context context){
		this.dialog = dialog;
		this.context = context;
		this.finishOnLaunch = true;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		Intent login = new Intent(context,LoginActivity.class);
		// finishOnLaunch is always true, so the launched screen always gets a "finish" extra of
		// true.
		login.putExtra("finish", finishOnLaunch);
		context.startActivity(login);
	}
}
