/*
 * Stand-in for Google Play services' com.google.android.gms.auth.UserRecoverableAuthException,
 * which cannot be had here: a GoogleAuthException the user can resolve by going through the
 * activity that getIntent() starts. The GoogleAuthUtil stand-in never asks for consent, so it does
 * not throw this; the app's catch for it compiles and stays in place.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
