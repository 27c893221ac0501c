/*
 * Stand-in for the Facebook SDK's helper class under the shrunk name com.a.a.m, which cannot be had
 * here. Written from its callers:
 *   a(context)  clears the sign-in service's web cookies (FacebookDialog, LogoutTask); the stand-in
 *               sign-in shows no web page and keeps no cookies, so there is nothing to clear;
 *   b(text)     parses a Graph answer into a JSONObject (FacebookDetailsTask).
 */
package com.a.a;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class m {

	private m() {
	}

	public static void a(Context context) {
	}

	public static JSONObject b(String response) throws JSONException {
		return new JSONObject(response);
	}
}
