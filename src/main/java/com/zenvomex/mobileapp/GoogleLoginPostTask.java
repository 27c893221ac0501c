/*
 * Sends the Google profile to the app server on a background thread and acts on the reply on the
 * UI thread. requestLogin parses the userinfo JSON it is given and copies seven profile fields
 * onto the activity. It posts them to /mobileGoogle and turns the reply into either "success",
 * after filling the user fields, or a message to show. onPostExecute then dismisses the
 * authenticating dialog and, on success, saves the session to the "UserDetails" preferences and
 * opens the next screen according to the server's google_type. Task and activity share state
 * through the activity's fields; AsyncTask ordering makes requestLogin fill them before
 * onPostExecute reads them.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class GoogleLoginPostTask extends AsyncTask {

	final GoogleLoginActivity loginActivity;

	@Override
	protected final Object doInBackground(Object... params) {
		// The varargs array is cast back to String[]; the token task passes one element, the
		// userinfo JSON text.
		return requestLogin((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {

		String response = (String) result;

		// The dialog is dismissed for every outcome, including a null result, before any branch
		// runs.
		if (loginActivity.authenticatingDialog != null) {
			if (loginActivity.authenticatingDialog.isShowing()) {
				loginActivity.authenticatingDialog.dismiss();
			}
		}

		// A null result means the post helper returned nothing, so the task ends here with no
		// message.
		if (response != null) {
			if (response.equalsIgnoreCase("success")) {

				// Records the session as a Google login: the fb and zenvomex flags are cleared,
				// google is set, and the values filled by requestLogin are written in one
				// synchronous commit.
				SharedPreferences prefs = loginActivity
						.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("hasLoggedIn", true);
				editor.putBoolean("hasLoggedOut", false);
				editor.putBoolean("zenvomex", false);
				editor.putString("googleId", loginActivity.gPlus_id);
				editor.putBoolean("fb", false);
				editor.putBoolean("google", true);
				editor.putString("googleGender", loginActivity.gPlus_gender);
				editor.putInt("userId", loginActivity.userId);
				editor.putString("email", loginActivity.gPlus_email);
				editor.putString("userImagePath", loginActivity.userImage);
				editor.putString("name", loginActivity.userName);

				editor.putString("city", loginActivity.userCity);
				// The server's coordinates are stored as floats; requestLogin already narrowed
				// them from double.
				editor.putFloat("lat", (float) loginActivity.userLat);
				editor.putFloat("lng", (float) loginActivity.userLng);

				editor.putString("userAccType", loginActivity.userAccType);

				editor.commit();

				// type comes from the server's google_type field; a value other than "register" or
				// "login" saves the session but opens no screen and leaves the activity open.
				if (loginActivity.type.equalsIgnoreCase("register")) {

					// A coordinate of exactly 0 counts as no location fix, so both must be
					// non-zero to skip the picker; for example lat 12.9 with lng 0 still opens
					// MyLocationActivity.
					if (LocationService.curLat != 0
							&& LocationService.curLng != 0) {

						Intent imageLoc = new Intent(loginActivity,
								ImageAndLocationActivity.class);
						imageLoc.putExtra("user_lat", LocationService.curLat);
						imageLoc.putExtra("user_lng", LocationService.curLng);
						imageLoc.putExtra("finish", loginActivity.finish);
						loginActivity.startActivity(imageLoc);
						loginActivity.finish();

					} else {

						Intent myLoc = new Intent(loginActivity,
								MyLocationActivity.class);
						myLoc.putExtra("activity", "GoogleLoginActivity");
						myLoc.putExtra("finish", loginActivity.finish);
						loginActivity.startActivity(myLoc);
						loginActivity.finish();
					}

				} else if (loginActivity.type.equalsIgnoreCase("login")) {

					SharedPreferences sharedpreferences = loginActivity
							.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);

					// The login is announced with the new user id before any navigation, so it
					// happens even when the activity just closes.
					loginActivity.loginManager.announceLogin(loginActivity.userId);

					// When finish is set, the activity closes without opening the feed or the
					// location picker.
					if (loginActivity.finish) {
						loginActivity.finish();
					} else {
						// feed_type defaults to false when unset, which opens the plain feed
						// below.
						if (sharedpreferences.getBoolean("feed_type", false)) {
							if (LocationService.curLat != 0
									&& LocationService.curLng != 0) {

								Intent feedIntent = new Intent(loginActivity,
										FeedActivity.class);
								feedIntent.putExtra("current", true);
								feedIntent.putExtra("feed_lat",
										LocationService.curLat);
								feedIntent.putExtra("feed_lng",
										LocationService.curLng);
								loginActivity.startActivity(feedIntent);

								loginActivity.finish();

							} else {

								Intent feedLoc = new Intent(loginActivity,
										MyLocationActivity.class);
								feedLoc.putExtra("feed", "yes");
								loginActivity.startActivity(feedLoc);
								loginActivity.finish();
							}
						} else {
							Intent feedIntent = new Intent(loginActivity,
									FeedActivity.class);
							loginActivity.startActivity(feedIntent);

							loginActivity.finish();
						}
					}

				}

			} else {
				// The text shown is the server's msg field, a network message or an exception
				// string, unchanged.
				Toast.makeText(loginActivity, response, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	protected final void onPreExecute() {

		// The dialog appears only when no user is logged in and the activity is in front, so a
		// hidden window never gets it.
		if (loginActivity.hasLoggedIn == false && loginActivity.isFront == true) {
			loginActivity.authenticatingDialog.show();
		}

	}

	@Override
	protected final void onProgressUpdate(Object... values) {

	}

	private String requestLogin(String... params) {

		try {

			// params[0] is the userinfo JSON from the token task; invalid JSON is returned as the
			// exception text and shown as a toast.
			JSONObject reader = new JSONObject(params[0]);

			// Each missing key becomes an empty string, so the post always carries all seven
			// fields.
			if (reader.has("id")) {
				loginActivity.gPlus_id = reader.getString("id");
			} else {
				loginActivity.gPlus_id = "";
			}

			if (reader.has("email")) {
				loginActivity.gPlus_email = reader.getString("email");
			} else {
				loginActivity.gPlus_email = "";
			}

			if (reader.has("given_name")) {
				loginActivity.gPlus_given_name = reader.getString("given_name");
			} else {
				loginActivity.gPlus_given_name = "";
			}

			if (reader.has("family_name")) {
				loginActivity.gPlus_family_name = reader
						.getString("family_name");
			} else {
				loginActivity.gPlus_family_name = "";
			}

			if (reader.has("gender")) {
				loginActivity.gPlus_gender = reader.getString("gender");
			} else {
				loginActivity.gPlus_gender = "";
			}

			if (reader.has("name")) {
				loginActivity.gPlus_name = reader.getString("name");
			} else {
				loginActivity.gPlus_name = "";
			}

			if (reader.has("picture")) {
				loginActivity.gPlus_picture = reader.getString("picture");
			} else {
				loginActivity.gPlus_picture = "";
			}

			String[][] nVPairs = new String[7][2];
			nVPairs[0][0] = "id";
			nVPairs[0][1] = loginActivity.gPlus_id;
			nVPairs[1][0] = "email";
			nVPairs[1][1] = loginActivity.gPlus_email;
			nVPairs[2][0] = "name";
			nVPairs[2][1] = loginActivity.gPlus_name;
			nVPairs[3][0] = "given_name";
			nVPairs[3][1] = loginActivity.gPlus_given_name;
			nVPairs[4][0] = "family_name";
			nVPairs[4][1] = loginActivity.gPlus_family_name;
			nVPairs[5][0] = "gender";
			nVPairs[5][1] = loginActivity.gPlus_gender;
			nVPairs[6][0] = "picture";
			nVPairs[6][1] = loginActivity.gPlus_picture;

			// The helper's reply is kept on the activity; the strings clientprotocolexception,
			// ioexception and exception mark failed requests rather than server JSON.
			loginActivity.response = HttpHelper.postMultipart("/mobileGoogle",
					nVPairs, loginActivity);

		} catch (JSONException e) {
			return e.toString();
		}

		// A null reply returns null, which onPostExecute treats as nothing to show.
		if (loginActivity.response == null) {
			return null;
		} else if (loginActivity.response.equals("clientprotocolexception")) {
			return "Unable to process, please try later";
		} else if (loginActivity.response.equals("ioexception")) {
			return "No network available";
		} else if (loginActivity.response.equals("exception")) {
			return "Unable to process, please try later";
		} else {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(loginActivity.response);
				// The reply must carry status; if it is "error", msg is returned for display, and
				// a missing key throws and returns its exception text.
				if (jsonObject.getString("status").equalsIgnoreCase("error")) {

					return jsonObject.getString("msg");

				} else {

					// Every key read here is required; one missing key returns an exception string
					// instead of "success" and nothing is saved.
					loginActivity.userId = jsonObject.getInt("user_id");
					loginActivity.userCity = jsonObject.getString("city");
					// lat and lng are narrowed to float, keeping about seven significant digits.
					loginActivity.userLat = (float) jsonObject
							.getDouble("lat");
					loginActivity.userLng = (float) jsonObject
							.getDouble("lng");

					loginActivity.userName = jsonObject.getString("name");
					loginActivity.userImage = jsonObject.getString("image");

					loginActivity.type = jsonObject.getString("google_type");
					
					loginActivity.userAccType = jsonObject.getString("user_ac_type");
					
					// The image path is saved at once on the background thread and written again
					// with the other fields in onPostExecute.
					SharedPreferences prefs = loginActivity
							.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);

					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("userImagePath",
							jsonObject.getString("image"));
					editor.commit();

					return "success";
				}
			} catch (Exception e) {
				return e.toString();
			}

		}
	}

	private GoogleLoginPostTask(GoogleLoginActivity activity) {
		loginActivity = activity;
	}

	/**
	 * The byte argument is ignored; this package-visible constructor only forwards the activity to
	 * the private one.
	 */
	GoogleLoginPostTask(GoogleLoginActivity activity, byte unused) {
		this(activity);
	}

}
