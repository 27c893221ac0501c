/*
 * Re-authenticates the saved user in the background and then restarts the feed load on the owning
 * FeedFragment. A params[0] of "fb" (any case) posts the stored Facebook profile to
 * /mobileFacebook; any other value posts the stored email and password to /mobile/verifyUser. Both
 * paths read from FeedFragment.preferences and turn HttpHelper's error sentinels into user
 * messages.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

public final class LoginTask extends AsyncTask<String, Void, String>
{
	final FeedFragment fragment;
	/**
	 * Returns null when the helper returns null or, on the email path, throws; otherwise returns
	 * an error message or a success value.
	 */
	private String login(String... params) {
		String s = null;
		if (params[0].equalsIgnoreCase("fb")) {
			final String[][] fbParams = new String[5][2];
			fbParams[0][0] = "fbemail";
			fbParams[0][1] = FeedFragment.preferences.getString("email", "");
			fbParams[1][0] = "fb_uid";
			fbParams[1][1] = FeedFragment.preferences.getString("fbId", "");
			fbParams[2][0] = "firstname";
			fbParams[2][1] = FeedFragment.preferences.getString("name", "");
			fbParams[3][0] = "lastname";
			fbParams[3][1] = FeedFragment.preferences.getString("lastname", "");
			fbParams[4][0] = "user_gender";
			fbParams[4][1] = FeedFragment.preferences.getString("fbGender", "");
			final String response = HttpHelper.postMultipart("/mobileFacebook", fbParams, this.fragment.getSherlockActivity());
			if (response == null) {
				return null;
			}
			if (response.equals("clientprotocolexception")) {
				s = "Unable to process, please try later";
			}
			else if (response.equals("ioexception")) {
				s = "No network available";
			}
			else if (response.equals("exception")) {
				s = "Unable to process, please try later";
			}
			else {
				try {
					final JSONObject json = new JSONObject(response);
					// On a Facebook error the returned value is the status string itself;
					// otherwise it is the reply's fb_type.
					if (json.getString("status").equalsIgnoreCase("error")) {
						s = json.getString("status");
					}
					else {
						s = json.getString("fb_type");
					}
				}
				catch (Exception e) {
					s = "Unable to connect please try later";
				}
			}
		}
		else {
			final String[][] loginParams = new String[2][2];
			loginParams[0][0] = "email";
			loginParams[0][1] = FeedFragment.preferences.getString("email", "");
			loginParams[1][0] = "password";
			loginParams[1][1] = FeedFragment.preferences.getString("password", "");
			final String response;
			try {
				response = HttpHelper.postMultipart("/mobile/verifyUser", loginParams, this.fragment.getSherlockActivity());
			}
			catch (Exception e) {
				return null;
			}
			if (response == null) {
				return null;
			}
			if (response.equals("clientprotocolexception")) {
				s = "Unable to process, please try later";
			}
			else if (response.equals("ioexception")) {
				s = "No network available";
			}
			else if (response.equals("exception")) {
				s = "Unable to process, please try later";
			}
			else {
				try {
					final JSONObject json = new JSONObject(response);
					// On an email error the server's msg text is returned; any non-error status
					// gives "success".
					if (json.getString("status").equalsIgnoreCase("error")) {
						s = json.getString("msg");
					}
					else {
						s = "success";
					}
				}
				catch (Exception e) {
					s = "Unable to connect please try later";
				}
			}
		}
		return s;
	}

	@Override
	protected final String doInBackground(final String... params) {
		return this.login(params);
	}

	@Override
	protected final void onPostExecute(final String o) {
		// Any non-null result, error messages included, restarts the feed load; a null result does
		// nothing.
		if (o != null) {
			this.fragment.loading = true;
			// The fragment's offset is turned into a string and passed as params[0], so
			// FeedLoadTask sends it as last_pid unless it converts to an empty string.
			new FeedLoadTask(this.fragment, (byte)0).execute(new String[] { this.fragment.offset + "" });
		}
	}
	public LoginTask(final FeedFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
