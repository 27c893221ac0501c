/*
 * Opens FacebookDialog, forwarding LoginActivity's finish flag as the "finish" extra, and then
 * finishes the login screen so it leaves the back stack.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class OpenFacebookLoginListener implements View.OnClickListener {

	final LoginActivity loginActivity;
	
	OpenFacebookLoginListener(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	
	@Override
	public final void onClick(View v) {
		final Intent facebookDialogIntent = new Intent(loginActivity, FacebookDialog.class);
		facebookDialogIntent.putExtra("finish", loginActivity.finish);
		loginActivity.startActivity(facebookDialogIntent);
		loginActivity.finish();
	}

}
