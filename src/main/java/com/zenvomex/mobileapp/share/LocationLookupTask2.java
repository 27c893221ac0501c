/*
 * Runs AddressLookup.fetchGeocode off the main thread and copies the latitude, longitude, city and
 * country it returns into storeActivity. Back on the main thread it then either refreshes the
 * shared location or shows a failure toast.
 */
package com.zenvomex.mobileapp.share;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.maps.AddressLookup;

@SuppressWarnings("rawtypes")
//Async task to look up the coordinates, city and country of a location
public final class LocationLookupTask2 extends AsyncTask {

	final ShareStoreActivity storeActivity;
	
	@Override
	protected final Object doInBackground(Object... params) {
		
		// Callers must pass a String[] to execute so it arrives here as that array; its first
		// three entries go to fetchGeocode unchanged.
		String[] fileNames = (String[]) params;
		String[] json = AddressLookup.fetchGeocode(fileNames[0], fileNames[1], fileNames[2]);
		String returnValue = null;
		// A null first entry means no result, which yields null and the toast.
		if (json[0] != null) {
			storeActivity.shareLat = Double.parseDouble(json[0]);
			storeActivity.shareLng = Double.parseDouble(json[1]);
			storeActivity.shareCity = json[2];
			storeActivity.CurrentCountry = json[3];
			returnValue = "success"; 
		}
		return returnValue;

	}

	@Override
	protected final void onPostExecute(Object result) {

		if ((String) result != null) {
			storeActivity.setShareLocation();
		} else {
			Toast.makeText(storeActivity, "Unable to get location",
					Toast.LENGTH_SHORT).show();

		}

	}

	public LocationLookupTask2(ShareStoreActivity _imageActivity) {
		super();
		storeActivity = _imageActivity;

	}
	
}
