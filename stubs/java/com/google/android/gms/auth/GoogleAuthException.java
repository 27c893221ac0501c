/*
 * Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthException, which cannot
 * be had here: the checked failure of GoogleAuthUtil.getToken (stand-in).
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

	public GoogleAuthException(String message) {
		super(message);
	}
}
