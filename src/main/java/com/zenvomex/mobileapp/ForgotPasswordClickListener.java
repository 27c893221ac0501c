/*
 * Opens a dialog that reuses the send_comment_dialog layout under the title "Registered email". It
 * wires the dialog's submit button to ForgotPasswordSubmitListener, passing this listener for its
 * loginActivity and the dialog so it can be dismissed.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class ForgotPasswordClickListener implements View.OnClickListener {

	final LoginActivity loginActivity;
	
	ForgotPasswordClickListener(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	
	
	
	@Override
	public final void onClick(View v) {
		final Dialog forgotpassDialog = new Dialog(loginActivity);
		forgotpassDialog.setContentView(R.layout.send_comment_dialog);
		forgotpassDialog.setTitle("Registered email");
		final Button sendButton = (Button) forgotpassDialog.findViewById(R.id.submitButton_singleETDialog);
		sendButton.setOnClickListener(new ForgotPasswordSubmitListener(this,forgotpassDialog));
		forgotpassDialog.show();
	}

}
