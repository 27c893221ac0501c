/*
 * Looks up a location in the background with AddressLookup.fetchGeocode; the first argument
 * chooses the mode. Mode "2" stores the country and city on the profile activity and, on the
 * owner's own profile, shows the city or "NA". Any other mode parses a latitude and longitude,
 * then opens MarkOnMapActivity at them with type 1 and request code 0, so the result comes back to
 * the profile activity.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.MarkOnMapActivity;
import com.zenvomex.mobileapp.maps.AddressLookup;

public final class GeocodeLocationTask extends AsyncTask<String, Void, String> {
	final UserProfileActivity activity;
	Double latitude;
	Double longitude;

	protected final void onPreExecute() {
	}

	protected final String doInBackground(String... params) {
		String[] mLocationDetails = AddressLookup.fetchGeocode(params[0],
				params[1], params[2]);

		// The result slots as used here are 0 latitude, 1 longitude, 2 city and 3 country.
		if (params[0].equals("2")) {
			this.activity.userCurrentCountry = mLocationDetails[3];
			this.activity.currentCity = mLocationDetails[2];
		} else if (mLocationDetails[0] != null) {
			// A failed lookup leaves both null and the map opens at 0,0.
			latitude = Double.parseDouble(mLocationDetails[0]);
			longitude = Double.parseDouble(mLocationDetails[1]);
		}
		return params[0];
	}

	protected final void onProgressUpdate(Void... values) {
	}

	protected final void onPostExecute(String result) {

		String type = result;
		if (type.equals("2")) {
			if (activity.currentUserId == activity.userId) {
				if (activity.currentCity != null) {
					activity.currentLocation
							.setText(activity.currentCity);
				} else {
					activity.currentLocation.setText("NA");
				}
			}
		} else {
			Intent intent = new Intent(activity,
					MarkOnMapActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("user_lat", latitude);
			intent.putExtra("user_lng", longitude);
			activity.startActivityForResult(intent, 0);
		}

	}

	public GeocodeLocationTask(UserProfileActivity activity) {
		this.activity = activity;
	}
}
