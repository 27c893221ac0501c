/*
 * Sends a password-reset request for one email in the background and shows the outcome as a toast.
 * requestPasswordReset posts the email to the forgot-password endpoint, keeps the raw reply in
 * LoginActivity's response field and maps it to a message. onPostExecute shows that message, or a
 * generic retry text when it is null.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class PasswordResetTask extends AsyncTask {
	final LoginActivity loginActivity;
	
	private PasswordResetTask(LoginActivity loginActivity) {
		super();
		this.loginActivity=loginActivity;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	PasswordResetTask(LoginActivity loginActivity, byte b) {
		this(loginActivity);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Expects one string, the email to reset.
		String[] args = (String[]) params;
		return requestPasswordReset(args);
	}


	@Override
	protected final void onPostExecute(Object result) {
		String status = (String) result;
		if (status != null) {
			Toast.makeText(loginActivity, status, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(loginActivity, "Unable to process, please try later", Toast.LENGTH_LONG).show();
		}
	}

	private String requestPasswordReset(String... args) {
		String status = null;
		final String[][] param = new String[1][2];
		param[0][0] = "email";
		param[0][1] = args[0];
		loginActivity.response = HttpHelper.postMultipart("/auth/forgotpass", param, loginActivity);
		try {
			if (loginActivity.response == null) {
				status = null;
			} else if (loginActivity.response.equals("clientprotocolexception")) {
				status = "Unable to process, please try later";
			} else if (loginActivity.response.equals("ioexception")) {
				status = "No network available";
			} else if (loginActivity.response.equals("exception")) {
				status = "Unable to process, please try later";
			} else {
				// This default remains if parsing or a key lookup throws, because the empty catch
				// keeps the current status. It also remains for a type other than the four
				// handled.
				status = "Unable to process, please try later";
				final JSONObject JsonObj = new JSONObject(loginActivity.response);
				if (JsonObj.getString("status").equalsIgnoreCase("success")) {
					status = "A password reset link is sent to the email you have given";
				} else {
					// On a non-success status, the "type" value names how the email is registered:
					// email, facebook, google or facebookgoogle.
					String type = JsonObj.getString("type");
					if (type.equalsIgnoreCase("email")) {
						status = "This email is not registered";
					} else if (type.equalsIgnoreCase("facebook")) {
						status = "This email is registered using Facebook. Use Facebook login";
					} else if (type.equalsIgnoreCase("google")) {
						status = "This email is registered using Google. Use Google login";
					} else if (type.equalsIgnoreCase("facebookgoogle")) {
						status = "This email is registered using Facebook and Google. Use one of them to login";
					}
				}
			}
		} catch (Exception e) {
		}
		return status;
	}
}
