/*
 * Looks up a country code for the activity's stored coordinates on a background thread and
 * publishes it in the activity's static currentCountryCode, storing an empty string when the
 * lookup yields null.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class CountryCodeTask extends AsyncTask{
	 final ShareOnlinePriceActivity activity;
	 
	 protected final Object doInBackground(Object... params) {
		 String[] result = AddressLookup.fetchGeocode("2", String.valueOf(activity.MyLat),String.valueOf(activity.MyLng));
		 String cc = result[4];
		 
		 return cc;
	 }
	 protected final void onPostExecute(Object res) {
		 String result = (String) res;
		 if(result != null){
			 ShareOnlinePriceActivity.currentCountryCode = result; 
			 }else{
				 ShareOnlinePriceActivity.currentCountryCode = "";
			 }
	 }

	
	public CountryCodeTask(ShareOnlinePriceActivity paramShareOnlinePriceActivity) {
		activity = paramShareOnlinePriceActivity;
	}
}
