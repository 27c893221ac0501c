/*
 * Opens GoogleLoginActivity, forwarding LoginActivity's finish flag as the "finish" extra, and
 * then finishes the login screen so it leaves the back stack.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class OpenGoogleLoginListener implements View.OnClickListener {

	final LoginActivity loginActivity;
	
	OpenGoogleLoginListener(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	
	@Override
	public final void onClick(View v) {
		final Intent googleDialogIntent = new Intent(loginActivity, GoogleLoginActivity.class);
		googleDialogIntent.putExtra("finish", loginActivity.finish);
		loginActivity.startActivity(googleDialogIntent);
		loginActivity.finish();	
	}

}
