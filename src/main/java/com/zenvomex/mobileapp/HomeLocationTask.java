/*
 * Resolves a home location in the background with AddressLookup.fetchGeocode and copies the
 * country and city onto the profile activity. It then shows the city in the home location field
 * and starts SaveHomeLocationTask, which reads the newHomeCity value set here.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class HomeLocationTask extends AsyncTask<String, Void, String> {
	final UserProfileActivity activity;

	protected final String doInBackground(String... params) {

		String location = "";

		String[] mLocationDetails = AddressLookup.fetchGeocode(params[0],
				params[1], params[2]);

		this.activity.userCurrentCountry = mLocationDetails[3];
		this.activity.currentCity = mLocationDetails[2];
		this.activity.newHomeCity = mLocationDetails[2];
		// This check is needed because appending a null city to the string would put the text
		// "null" in the field.
		if (mLocationDetails[2] == null) {
			location = "";
		} else {
			location = location + mLocationDetails[2];
		}

		return location;
	}

	protected final void onPostExecute(String result) {
		String homeLocationType = result;
		activity.homeLocation.setText(homeLocationType);

		SaveHomeLocationTask saveHomeLocationTask = new SaveHomeLocationTask(
				activity);
		saveHomeLocationTask.execute("");
	}

	public HomeLocationTask(UserProfileActivity activity) {
		this.activity = activity;
	}
}
