/*
 * Lets the keyboard's Done action submit the login form by clicking loginButton. It returns true
 * to mark the action as consumed. Any other action returns false and keeps the editor's default
 * handling.
 */
package com.zenvomex.mobileapp;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class LoginEditorActionListener  implements TextView.OnEditorActionListener {

	final LoginActivity loginActivity;
	private final Button loginButton;	
	
	
	LoginEditorActionListener(LoginActivity loginActivity,Button loginButton){	
		this.loginActivity=loginActivity;
		this.loginButton=loginButton;
	}
	
	
	@Override
	public final boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			loginButton.performClick();
			handled = true;
		}
		return handled;
	}

}
