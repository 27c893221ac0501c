package com.zenvomex.mobileapp.search;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

/**
 * Background lookup for a chosen point. params[1] and params[2] must parse as doubles.
 */
public final class LocationTextTask extends AsyncTask
{
	final ResultCountFragment fragment;
	private double latitude;
	private double longitude;
	
	@Override
	protected final Object doInBackground(Object ... params)
    {  
        String[] locationRaw = AddressLookup.fetchGeocode(((String[])params)[0], new StringBuilder(String.valueOf(((String[])params)[1])).toString(), new StringBuilder(String.valueOf(((String[])params)[2])).toString());
        
        // Coordinates come from the inputs, not from the lookup; only the city is taken from
        // locationRaw[2]. The fragment's fields are written on the UI thread in onPostExecute.
        this.latitude = Double.parseDouble(((String[])params)[1]);
        this.longitude = Double.parseDouble(((String[])params)[2]);
        
   	 	return locationRaw[2];     
    }


	@Override
	protected final void onPostExecute(Object result)
    {
   	 String city = (String) result;
   	 this.fragment.latitude = this.latitude;
   	 this.fragment.longitude = this.longitude;
   	 this.fragment.cityName = city;
   	 
   	 // A null city clears the text.
   	 if (city != null)
   		 this.fragment.locationText.setText(city);
   	 else
   		 this.fragment.locationText.setText("");

    }
	
	public LocationTextTask(ResultCountFragment countFragmanet)
	{
		super();
		this.fragment = countFragmanet;
	}


}
