/*
 * Stand-in for the Facebook SDK's session under the shrunk name com.a.a.c, which cannot be had here.
 * Written from its callers FacebookDialog, FacebookLoginListener, FacebookTokenTask and
 * FacebookDetailsTask:
 *   new c(appId);  a() session valid?;  b(token) / b() set / get the access token;
 *   a(expires) / c() set / get the expiry (ms since the epoch; 0 means it does not expire);
 *   b(context) signs out (forgets token and expiry) and returns "true";
 *   a(activity, permissions, listener) signs in;  a(requestCode, resultCode, data) takes the sign-in
 *   activity's result;  a(context) is the onResume hook;  a(path) is a Graph request.
 *
 * Sign-in needs no screen here: a(activity, permissions, listener) completes on the main thread,
 * sets the token "stand-in-fb-token:" + the stand-in user's id and an expiry 60 days ahead, and calls
 * listener.a(Bundle) with "access_token" and "expires_in" (seconds, as text).
 * The Graph request answers (for "me", the only path the app asks) the stand-in user, the sign-in
 * service's one account: id "100000000000001", first_name "Stand", last_name "In",
 * email "stand-in.user@example.com", gender "male".
 */
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class c {

	public static final String USER_ID = "100000000000001";
	public static final String USER_FIRST_NAME = "Stand";
	public static final String USER_LAST_NAME = "In";
	public static final String USER_EMAIL = "stand-in.user@example.com";
	public static final String USER_GENDER = "male";

	/** Prefix of the token; the stand-in user's id follows it. */
	public static final String TOKEN_PREFIX = "stand-in-fb-token:";

	private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

	final String appId;

	private String accessToken;

	private long accessExpires;

	public c(String appId) {
		this.appId = appId;
	}

	/** Valid session: a token that has not expired. */
	public boolean a() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void a(long expires) {
		accessExpires = expires;
	}

	public void b(String token) {
		accessToken = token;
	}

	public String b() {
		return accessToken;
	}

	public long c() {
		return accessExpires;
	}

	/** Signs out. */
	public String b(Context context) {
		accessToken = null;
		accessExpires = 0;
		return "true";
	}

	/** Signs in and reports to listener on the main thread. */
	public void a(Activity activity, String[] permissions, final e listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				long lifetimeSecs = TOKEN_LIFETIME_MILLIS / 1000;
				accessToken = TOKEN_PREFIX + USER_ID;
				accessExpires = System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS;
				Bundle values = new Bundle();
				values.putString("access_token", accessToken);
				values.putString("expires_in", String.valueOf(lifetimeSecs));
				listener.a(values);
			}
		});
	}

	/** The sign-in activity's result; this sign-in starts no activity. */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	/** onResume hook; the token lives its whole lifetime, so nothing to refresh. */
	public void a(Context context) {
	}

	/** Graph request; answers the stand-in user. */
	public String a(String graphPath) throws JSONException {
		JSONObject me = new JSONObject();
		me.put("id", USER_ID);
		me.put("first_name", USER_FIRST_NAME);
		me.put("last_name", USER_LAST_NAME);
		me.put("email", USER_EMAIL);
		me.put("gender", USER_GENDER);
		return me.toString();
	}
}
