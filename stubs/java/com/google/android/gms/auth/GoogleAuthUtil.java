/*
 * Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil (sign-in tokens),
 * which cannot be had here. Written from its caller GoogleTokenTask.
 *
 * getToken(context, accountName, scope) gives a token only for an account the device has: an
 * AccountManager account of type "com.google" with that name. For any other name it refuses with
 * GoogleAuthException. The token is "stand-in-token:" followed by the account name (the email), e.g.
 * "stand-in-token:someone@example.com", so that whatever later checks it in place of the real
 * service can tell which account it is for. The scope does not change the token.
 * clearToken does nothing: no token is cached, getToken gives the same token again.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

	/** Prefix of every token this stand-in gives; the account name follows it. */
	public static final String TOKEN_PREFIX = "stand-in-token:";

	private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	private GoogleAuthUtil() {
	}

	public static String getToken(Context context, String accountName, String scope)
			throws IOException, GoogleAuthException {
		for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
			if (account.name.equals(accountName)) {
				return TOKEN_PREFIX + account.name;
			}
		}
		throw new GoogleAuthException("No such account on the device: " + accountName);
	}

	public static void clearToken(Context context, String token) {
	}
}
