/*
 * Reverse-geocodes the activity's shareLat and shareLng off the UI thread. It writes city and
 * country into the activity from the background thread. Then, on the UI thread, it stores the
 * country code and calls setShareLocation.
 */
package com.zenvomex.mobileapp.share;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class ShareLocationTask extends AsyncTask {

	final SharePriceActivity activity;

	@Override
	protected final Object doInBackground(Object... params) {
		String[] address = AddressLookup.fetchGeocode("2", activity.shareLat+"", activity.shareLng+"");
		// Indexes 2, 3 and 4 of the lookup result are read as city, country and country code.
		activity.shareCity = address[2];
		activity.CurrentCountry = address[3];

		return address[4];
	}

	@Override
	protected final void onPostExecute(Object resultObj) {
		String result = (String) resultObj;
		// A null code becomes an empty string, so setShareLocation never sees null here.
		if(result != null){
			activity.currentCountryCode = result;
		}else{
			activity.currentCountryCode = "";
		}
		activity.setShareLocation();
	}

	public ShareLocationTask(SharePriceActivity act) {
		activity = act;
	}
}
