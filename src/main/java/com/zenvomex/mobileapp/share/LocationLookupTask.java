/*
 * Geocodes an address off the UI thread for SharePriceActivity. doInBackground fills the
 * activity's location fields when coordinates come back, and onPostExecute then calls
 * setShareLocation or shows a short toast.
 */
package com.zenvomex.mobileapp.share;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class LocationLookupTask extends AsyncTask<String, Void, String> {
	final SharePriceActivity activity;

	public LocationLookupTask(SharePriceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(String... addrStr) {
		String status = null;

		// Callers must pass at least three strings; fewer throws before any lookup happens.
		String[] response = AddressLookup.fetchGeocode(addrStr[0], addrStr[1],
				addrStr[2]);

		if (response[0] != null) {
			status = "success";
			// These fields are written on the background thread before onPostExecute runs. A
			// non-numeric slot makes parseDouble throw, and nothing here catches it.
			activity.shareLat = Double.parseDouble(response[0]);
			activity.shareLng = Double.parseDouble(response[1]);

			activity.shareCity = response[2];
			activity.CurrentCountry = response[3];
			activity.currentCountryCode = response[4];
		}

		return status;
	}

	@Override
	protected final void onPostExecute(String result) {

		if (result != null)
			activity.setShareLocation();
		else
			Toast.makeText(activity, "Unable to get location",
					Toast.LENGTH_SHORT).show();
	}

}
