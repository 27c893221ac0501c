/*
 * Saves the profile activity's new home location to the server and, unless the reply is a
 * transport error, caches it in the "UserDetails" preferences. It reads newHomeLat, newHomeLng,
 * newHomeCity and newHomeSubLocation from the activity, so those must be set before execute is
 * called; the execute argument itself is ignored. The raw reply is left in the activity's
 * response_profileInfo field.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

public final class SaveHomeLocationTask extends AsyncTask<String, Void, String> {
	final UserProfileActivity activity;

	protected final void onPreExecute() {
	}

	protected final String doInBackground(String... params) {
		// Four pairs are sent: the new home coordinates plus the activity's CurrentLat and
		// CurrentLng.
		String[][] paramsPairs = new String[4][2];

		paramsPairs[0][0] = "lat";
		paramsPairs[0][1] = activity.newHomeLat + "";
		paramsPairs[1][0] = "lng";
		paramsPairs[1][1] = activity.newHomeLng + "";
		paramsPairs[2][0] = "cur_lat";
		paramsPairs[2][1] = activity.CurrentLat + "";
		paramsPairs[3][0] = "cur_lng";
		paramsPairs[3][1] = activity.CurrentLng + "";

		this.activity.response_profileInfo = HttpHelper.postMultipart("/dashboard/savelocation",
				paramsPairs, this.activity);

		if (this.activity.response_profileInfo == null) {
			return null;
		}
		if (this.activity.response_profileInfo.equals("clientprotocolexception")) {
			return "Unable to process, please try later";
		}
		if (this.activity.response_profileInfo.equals("ioexception")) {
			return "No network available";
		}
		if (this.activity.response_profileInfo.equals("exception")) {
			return "Unable to process, please try later";
		}

		// Any reply body other than the three error markers reaches this point, and the
		// preferences are written without parsing the body. commit blocks, but this code runs on
		// the background thread.
		SharedPreferences prefs = activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("changeHomeLocation", true);
		edit.putString("city", activity.newHomeCity);
		// putFloat narrows the coordinates to float precision, about seven significant digits; for
		// example, 12.3456789 is kept as about 12.345679.
		edit.putFloat("lat", (float) activity.newHomeLat);
		edit.putFloat("lng", (float) activity.newHomeLng);
		edit.putString("subLocality", activity.newHomeSubLocation);
		edit.commit();

		return "success";

	}

	protected final void onProgressUpdate(Void... values) {
	}

	protected final void onPostExecute(String result) {

		// Only failures produce a toast; a success or a null result stays silent.
		if (result != null) {
			if (!result.equals("success")) {
				Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
			}
		}
	}

	public SaveHomeLocationTask(UserProfileActivity activity) {
		this.activity = activity;
	}
}
