/*
 * Reads the email typed in the forgot-password dialog. A non-empty value starts a
 * PasswordResetTask on the login screen and closes the dialog. An empty value shows a toast and
 * leaves the dialog open. Input of only spaces counts as non-empty.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class ForgotPasswordSubmitListener implements View.OnClickListener {
	final ForgotPasswordClickListener parentListener;
	final private Dialog dialog;
	
	
	
	ForgotPasswordSubmitListener(ForgotPasswordClickListener parentListener,Dialog dialog){
		this.parentListener=parentListener;
		this.dialog=dialog;
	}
	
	@Override
	public final void onClick(View v) {
		String emailReg = ((EditText) dialog.findViewById(R.id.emailEt_singleETDialog)).getText().toString();		
		if (!emailReg.equals("")) {
			final PasswordResetTask prTask = new PasswordResetTask(parentListener.loginActivity, (byte) 0);
			prTask.execute(new String[]{emailReg});
			dialog.dismiss();
		} else {
			Toast.makeText(parentListener.loginActivity, "Enter your registered email id", Toast.LENGTH_LONG).show();
		}
	}

}
