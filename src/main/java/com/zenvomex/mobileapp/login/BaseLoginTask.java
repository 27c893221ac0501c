package com.zenvomex.mobileapp.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

/**
 * Logs the saved user in again with the details kept in UserDetails, so the server session is live
 * before the screen uses it. The request follows the saved login kind: "zenvomex" (email and
 * password), then "fb", then "google". With none of them saved there is no session to restore and
 * the login counts as succeeded. A failure hands over the message to show; a refused stored
 * password hands over "password".
 */
public class BaseLoginTask extends AsyncTask<String, Void, String> {
	private final Context context;

	protected BaseLoginTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected final String doInBackground(String... params) {
		SharedPreferences prefs = context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		String request;
		String[][] loginParams;
		if (prefs.getBoolean("zenvomex", false)) {
			request = "/mobile/verifyUser";
			loginParams = new String[][] { { "email", prefs.getString("email", "") }, { "password", prefs.getString("password", "") } };
		} else if (prefs.getBoolean("fb", false)) {
			request = "/mobileFacebook";
			loginParams = new String[][] { { "fbemail", prefs.getString("email", "") }, { "fb_uid", prefs.getString("fbId", "") },
					{ "firstname", prefs.getString("name", "") }, { "lastname", prefs.getString("lastname", "") },
					{ "user_gender", prefs.getString("fbGender", "") } };
		} else if (prefs.getBoolean("google", false)) {
			request = "/mobileGoogle";
			// Only the id, email, name and gender are saved at Google login; the rest go empty.
			loginParams = new String[][] { { "id", prefs.getString("googleId", "") }, { "email", prefs.getString("email", "") },
					{ "name", prefs.getString("name", "") }, { "given_name", "" }, { "family_name", "" },
					{ "gender", prefs.getString("googleGender", "") }, { "picture", "" } };
		} else {
			return "success";
		}
		String response = HttpHelper.postMultipart(request, loginParams, context);
		if (response == null || response.equals("clientprotocolexception") || response.equals("exception")) {
			return "Unable to process, please try later";
		}
		if (response.equals("ioexception")) {
			return "No network available";
		}
		try {
			JSONObject json = new JSONObject(response);
			if (json.getString("status").equalsIgnoreCase("error")) {
				// The server marks a refused password with type "password"; any other error
				// shows its message.
				if (json.optString("type").equalsIgnoreCase("password")) {
					return "password";
				}
				return json.getString("msg");
			}
			return "success";
		} catch (Exception e) {
			return "Unable to connect please try later";
		}
	}

	@Override
	protected final void onPostExecute(String result) {
		if (result.equals("success")) {
			onLoginSucceeded(result);
		} else {
			onLoginFailed(result);
		}
	}

	protected void onLoginSucceeded(String result) {
	}

	protected void onLoginFailed(String message) {
	}
}
