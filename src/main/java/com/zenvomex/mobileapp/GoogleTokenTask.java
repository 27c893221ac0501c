/*
 * Gets a Google OAuth token for the chosen account, calls the userinfo endpoint with it and hands
 * the reply body to GoogleLoginPostTask. The network work runs in doInBackground. onPostExecute
 * starts the post task only for a non-null body, so any failure ends the login chain quietly.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class GoogleTokenTask extends AsyncTask {
	/** Host of Google's userinfo API; a setting, so a run can point it elsewhere. */
	static String userInfoHost = "https://www.googleapis.com";


	@Override
	protected final Object doInBackground(Object... params) {
		// params[0] is the account email set by the chooser.
		return fetchAccessToken((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String userInfo = (String) result;

		if (userInfo != null) {
			GoogleLoginPostTask task = new GoogleLoginPostTask(activity,
					(byte) 0);
			task.execute(new String[] { userInfo });
		}
	}

	String token = null;

	private String fetchAccessToken(String... params) {

		URL url;
		HttpURLConnection urlConnection = null;
		String response = null;

		try {

			try {
				// This first token serves only as the key to clear from the cache; the second
				// getToken call supplies the token actually sent.
				token = GoogleAuthUtil
						.getToken(activity,
								(new StringBuilder()).append(params[0])
										.toString(),
								"oauth2: https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email");
				url = new URL(
						userInfoHost + "/oauth2/v1/userinfo");
				// Drop the cached token and request it again
				GoogleAuthUtil.clearToken(activity, token);
				token = GoogleAuthUtil
						.getToken(activity,
								(new StringBuilder()).append(params[0])
										.toString(),
								"oauth2: https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email");

				urlConnection = (HttpURLConnection) url.openConnection();
				// The token goes in a standard Bearer Authorization header.
				urlConnection.setRequestProperty("Authorization",
						(new StringBuilder()).append("Bearer ")
								.append(token).toString());

				BufferedReader in = new BufferedReader(
						new InputStreamReader(
								urlConnection.getInputStream(), "UTF-8"));

				StringBuilder builder = new StringBuilder();

				// Lines are joined without separators, which leaves a JSON body intact.
				while (true) {

					String temp = in.readLine();

					if (temp != null) {
						builder.append(temp);
					} else {
						response = builder.toString();
						break;
					}
				}

			} catch (UserRecoverableAuthException e) {
				// Opens the consent screen the exception carries; response stays null, so this run
				// returns null and starts no post task.
				activity.startActivityForResult(e.getIntent(), GoogleLoginActivity.MY_ACTIVITYS_AUTH_REQUEST_CODE);

			} catch (Exception ee) {
				// Any other failure, such as a network or HTTP error, returns null.
				return null;
			}

			// An empty body is also treated as a failure.
			if (TextUtils.isEmpty(response)) {
				return null;
			} else {
				return response;
			}

		} finally {
			// Runs on every exit path, including the early return from the catch block.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}

		}
	}

	private GoogleTokenTask(GoogleLoginActivity activity) {
		this.activity = activity;
	}

	GoogleTokenTask(GoogleLoginActivity activity, byte unused) {
		this(activity);
	}

	final GoogleLoginActivity activity;

}
