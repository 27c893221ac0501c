/*
 * Signs a user in with email and password in the background. On success it stores the session in
 * the "UserDetails" preferences and moves on to the next screen. verifyCredentials posts the two
 * fields to the verifyUser endpoint, copies the returned profile onto LoginActivity and returns
 * "success", the server's message or an error text. onPreExecute shows the activity's progress
 * dialog and onPostExecute dismisses it, saves the profile, notifies sessionManager and then
 * either finishes or routes onward. The phases pass data only through LoginActivity fields.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class LoginTask2 extends AsyncTask {	
	final LoginActivity loginActivity;
	
	private LoginTask2(LoginActivity loginActivity) {
		super();
		this.loginActivity=loginActivity;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	LoginTask2(LoginActivity loginActivity, byte b) {
		this(loginActivity);
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		return verifyCredentials();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String status = (String) result;
		// Errors while dismissing the dialog are swallowed so the result is still handled.
		try {
			if (loginActivity.dialog.isShowing())
				loginActivity.dialog.dismiss();
		} catch (Exception e) {
		}
		// A null status, which comes from the helper returning null, ends without any message.
		if (status != null) {
			if (status.equalsIgnoreCase("success")) {
				final SharedPreferences loggedIn = loginActivity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
				final SharedPreferences.Editor editor = loggedIn.edit();
				editor.putBoolean("hasLoggedIn", true);
				editor.putBoolean("hasLoggedOut",false);
				// The sign-in flags record this session with zenvomex true and google and fb
				// false.
				editor.putBoolean("zenvomex", true);
				editor.putBoolean("google", false);
				editor.putBoolean("fb", false);
				editor.putInt("userId", loginActivity.userId);
				editor.putString("email", loginActivity.emailET.getText().toString());
				editor.putString("password", loginActivity.passwordET.getText().toString());
				editor.putString("userImagePath", loginActivity.userImage);
				editor.putString("name", loginActivity.userName);
				editor.putString("city", loginActivity.userCity);
				editor.putFloat("lat", loginActivity.userLat);
				editor.putFloat("lng", loginActivity.userLng);
				editor.putString("userAccType", loginActivity.userAccType);
				editor.commit();
				// Observers receive a Bundle carrying this user id and login true.
				loginActivity.sessionManager.announceLogin(loginActivity.userId);

				// With finish set, only the login screen closes; otherwise the stored feed_type
				// picks the destination.
				if (loginActivity.finish == true)
					loginActivity.finish();
				else {
					final SharedPreferences prefs = loginActivity.getSharedPreferences("UserDetails",Context.MODE_PRIVATE);
					boolean feedType = prefs.getBoolean("feed_type", false);

					// feed_type false opens the plain feed. When true, the feed opens at the
					// current location if LocationService has non-zero latitude and longitude;
					// otherwise MyLocationActivity opens with feed "yes".
					if (feedType == false) {
						final Intent intent = new Intent(loginActivity, FeedActivity.class);
						loginActivity.startActivity(intent);
						loginActivity.finish();
					} else {
						if (LocationService.curLat != 0 && LocationService.curLng != 0) {
							final Intent intent = new Intent(loginActivity, FeedActivity.class);
							intent.putExtra("current", true);
							intent.putExtra("feed_lat", LocationService.curLat);
							intent.putExtra("feed_lng", LocationService.curLng);
							loginActivity.startActivity(intent);
							loginActivity.finish();
						} else {
							final Intent intent = new Intent(loginActivity,	MyLocationActivity.class);
							intent.putExtra("feed", "yes");
							loginActivity.startActivity(intent);
							loginActivity.finish();
						}
					}
				}
			} else {
				Toast.makeText(loginActivity, status, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		loginActivity.dialog.setMessage("Authenticating...");
		loginActivity.dialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
	}
	
	
	/**
	 * Reads the email and password straight from the layout views by id. Any parse error or
	 * missing key turns into "Unable to connect please try later".
	 */
	private String verifyCredentials() {
		String status = null;
		final String[][] param = new String[2][2];
		param[0][0] = "email";
		param[0][1] = ((AutoCompleteTextView) loginActivity.findViewById(R.id.email_login)).getText().toString();
		param[1][0] = "password";
		param[1][1] = ((EditText) loginActivity.findViewById(R.id.password_login)).getText().toString();
		loginActivity.response = HttpHelper.postMultipart("/mobile/verifyUser", param, loginActivity);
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
				final JSONObject JsonObj = new JSONObject(loginActivity.response);
				// A status of "error" returns the server's msg as the toast text. Any other status
				// counts as success and requires user_id, city, lat, lng, name, image and
				// user_ac_type.
				if (JsonObj.getString("status").equalsIgnoreCase("error")) {
					status = JsonObj.getString("msg");
				} else {
					loginActivity.userId = JsonObj.getInt("user_id");
					loginActivity.userCity = JsonObj.getString("city");
					// Coordinates are narrowed to float because onPostExecute saves them with
					// putFloat.
					loginActivity.userLat = (float) JsonObj.getDouble("lat");
					loginActivity.userLng = (float) JsonObj.getDouble("lng");
					loginActivity.userName = JsonObj.getString("name");
					loginActivity.userImage = JsonObj.getString("image");
					loginActivity.userAccType=JsonObj.getString("user_ac_type");
					SharedPreferences loggedIn = loginActivity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = loggedIn.edit();
					// The image path is written here already, before onPostExecute writes the rest
					// of the profile.
					editor.putString("userImagePath", JsonObj.getString("image"));
					editor.commit();
					status = "success";
				}
			}
		} catch (Exception e) {
			status = "Unable to connect please try later";
		}
		return status;
	}
	
}
