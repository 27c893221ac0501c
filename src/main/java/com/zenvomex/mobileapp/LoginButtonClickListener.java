/*
 * Validates the login form and starts LoginTask2 when the device is online.
 * HttpHelper.checkConnectivity decides connectivity, and when it reports none this listener does
 * nothing more. An email or password that is blank after trimming shows a short toast instead.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

final class LoginButtonClickListener implements View.OnClickListener {

	final LoginActivity loginActivity;	
	
	LoginButtonClickListener(LoginActivity loginActivity){		
		this.loginActivity=loginActivity;
	}
	
	@Override
	public final void onClick(View v) {
		ConnectivityManager connectMgr = (ConnectivityManager) loginActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean haveConnectivity = HttpHelper.checkConnectivity(connectMgr, loginActivity);
		if (haveConnectivity) {
			if ((loginActivity.emailET.getText().toString().trim().length() == 0 || loginActivity.passwordET.getText().toString().trim().length() == 0)) {
				Toast.makeText(loginActivity, "All the fields are mandatory", Toast.LENGTH_SHORT).show();
			} 
			else {
				LoginTask2 loginTask = new LoginTask2(loginActivity, (byte) 0);
				// The argument array goes unused, because LoginTask2 reads the credentials from
				// the views itself.
				loginTask.execute(new String[]{""});			
			}
		}		
	
	}

}
