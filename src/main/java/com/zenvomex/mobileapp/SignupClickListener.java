/*
 * Login dialog button that dismisses the dialog and then opens SignupActivity from the given
 * context.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class SignupClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Context context;
	private final boolean finishOnLaunch;
	
	 SignupClickListener(Dialog dialog, Context context){
	this.dialog = dialog;
	this.context = context;
	this.finishOnLaunch = true;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		Intent signup = new Intent(context,SignupActivity.class);
		// finishOnLaunch is always true, so the launched screen always gets a "finish" extra of
		// true.
		signup.putExtra("finish", finishOnLaunch);
		context.startActivity(signup);
	}
	
}
