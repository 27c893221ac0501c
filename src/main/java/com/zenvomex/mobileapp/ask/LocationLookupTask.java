/*
 * Looks up a place in the background with AddressLookup and copies its city and country into the
 * activity's CurrentCity and CurrentCountry. CreateStoreTask later uses both values to narrow
 * geocoding.
 */
package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class LocationLookupTask extends AsyncTask{
	final AskStoreResponseActivity activity;
	
	String countryCode;
	String state;
	String postalCode;
	String country;
	String city;
	
	public LocationLookupTask(AskStoreResponseActivity a){
		activity = a;
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected final Object doInBackground(Object... params){
		String resp = "";
		
		final String arg[] = (String[])params;
		// The three params pass straight through to AddressLookup. Only city and country are used
		// afterwards.
		String input[] = AddressLookup.fetchDetailedGeocode(arg[0], arg[1], arg[2]);
		state = input[5];
		postalCode = input[7];
		city = input[2];
		country = input[3];
		countryCode = input[4];
		
		return resp;			
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Missing values become empty strings, so later concatenation never adds the text "null".
		if(city != null){
			activity.CurrentCity = city;
		}
		else{
			activity.CurrentCity = "";
		}
		if(country != null){
			activity.CurrentCountry = country;
		}
		else{
			activity.CurrentCountry = "";
		}
	}
}
