package com.zenvomex.mobileapp.share;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

@SuppressWarnings("rawtypes")
//Async task to geocode coordinates and return the city
public final class ReverseGeocodeTask extends AsyncTask {

	final ShareStoreActivity storeActivity;
	
	/**
	 * Looks up the city and country for the current shareLat/shareLng. The coordinates must
	 * already be set before execute().
	 */
	@Override
	protected final Object doInBackground(Object... params) {
	
		//call the geocode method
		String[] json = AddressLookup.fetchGeocode("2", 
				String.valueOf(storeActivity.shareLat), String.valueOf(storeActivity.shareLng));
		storeActivity.shareCity = json[2];
		// The country is overwritten even when the lookup returns no city.
		storeActivity.CurrentCountry = json[3];
		// The city doubles as the success flag. A null city leaves the location text unchanged.
		return json[2];

	}

	@Override
	protected final void onPostExecute(Object result) {
		
		//if city is set
		if ((String) result != null) {
			
			//set location into the text box
			storeActivity.setShareLocation();
		} 

	}

	public ReverseGeocodeTask(ShareStoreActivity _storeActivity) {
		super();
		storeActivity = _storeActivity;

	}
	
}
