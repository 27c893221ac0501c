/*
 * Looks up an address in the background and stores the resulting coordinates and city on the
 * owning FeedFragment. It then shows the city, or a toast when the lookup fails.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class GeocodeTask extends AsyncTask<Object, Object, Object> {

	private final FeedFragment owner;

	public GeocodeTask(FeedFragment owner) {
		this.owner = owner;
	}
	
	@Override
	final protected Object doInBackground(Object... addressObject) {
		
		// The varargs array itself is cast, so execute must receive a String[]. On success
		// values[0] is returned so onPostExecute sees a non-null result.
		String[] values = (String[])addressObject;
		String[] data = AddressLookup.fetchGeocode(values[0], values[1]+"", values[2]+"");
		if (data[0] != null && data[1] != null) {
			owner.selectedLat = Double.parseDouble(data[0]);
			owner.selectedLng = Double.parseDouble(data[1]);
			owner.selectedCity = data[2];
			return values[0];
		} else {
			return null;
		}
	}
	
	@Override
    final protected void onPostExecute(Object res) {
		super.onPostExecute((String)res);
		String addressString = (String)res;
		if (addressString != null) {
		    if (owner.selectedCity != null) {
		        owner.locationText.setText(owner.selectedCity);
		    }
	    } else {
	    	Toast.makeText(owner.getSherlockActivity(), "Unable to find location", Toast.LENGTH_SHORT).show();
	    }
	}

}
