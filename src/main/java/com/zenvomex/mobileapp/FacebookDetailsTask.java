/*
 * Reads profile fields in the background and hands them to the FacebookLogin screen.
 * doInBackground parses the value returned by dialog.facebook.a("me") into a JSONObject and copies
 * five fields onto the dialog. It returns "success", or the text of whatever was thrown.
 * onPostExecute runs on the UI thread and reads those same dialog fields into intent extras, or
 * shows a toast instead. It finishes the dialog in both cases.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

final class FacebookDetailsTask extends AsyncTask<Object, Object, Object>{
	final FacebookDialog dialog;

	@Override
	protected Object doInBackground(Object... params) {
		return fetchFacebookDetails();
	}

	protected void onPostExecute(Object unused) {
		String result = (String) unused;
		// Only the exact string "success" moves on. The exception text from the background step is
		// never shown, because the toast uses a fixed message.
		if (result.equals("success")) {
			Intent intent = new Intent(
					dialog,
				      FacebookLogin.class);
			intent.putExtra("fb_Id", dialog.facebookID);
			intent.putExtra("fb_firstName", dialog.firstName);
			intent.putExtra("fb_lastName", dialog.lastName);
			intent.putExtra("fb_email", dialog.email);
			intent.putExtra("fb_gender", dialog.sex);
			intent.putExtra("finish", dialog.finish);
			dialog.startActivity(intent);
			dialog.finish();
			
		}
		else
		{
			Toast.makeText(dialog, "Unable to get your details from facebook, try signup ",
					Toast.LENGTH_LONG).show();
			dialog.finish();
		}
	}

	

	@Override
	protected void onProgressUpdate(Object... values) {
	}

	@Override
	protected void onPreExecute() {
	}

	FacebookDetailsTask(FacebookDialog dialog) {
		super();
		this.dialog = dialog;
	}
	/**
	 * Fields are written one at a time, so a missing key can leave earlier dialog fields updated
	 * and later ones unchanged. In that case the result is the exception text, not "success".
	 */
	private String fetchFacebookDetails() {

		String result;
		try {
			JSONObject me = com.a.a.m
					.b(dialog.facebook.a("me"));

			dialog.facebookID = me.getString("id");
			dialog.firstName = me.getString("first_name");
			dialog.lastName = me.getString("last_name");
			dialog.email = me.getString("email");
			dialog.sex = me.getString("gender");

			result = "success";
		} catch (Exception e) {
			result = e.toString();
		}

		return result;
	}
}
