package com.zenvomex.mobileapp.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.maps.AddressLookup;
import com.zenvomex.mobileapp.maps.MarkOnMapActivity;

/**
 * Remote geocode lookup. It updates SearchActivity's search city and coordinates, then opens
 * MarkOnMapActivity; a place it can't find changes nothing and a toast says so.
 */
public final class GeocodeMapTask extends AsyncTask
{
	final ResultCountFragment fragment;
	
	double lat;
	
	double lng;
	
	@Override
	protected final Object doInBackground(Object ... params)
    {  
        String[] locationRaw = AddressLookup.fetchGeocode(((String[])params)[0], new StringBuilder(String.valueOf(((String[])params)[1])).toString(), new StringBuilder(String.valueOf(((String[])params)[2])).toString());
        
        // A place the lookup can't find changes nothing; onPostExecute says so.
        if (locationRaw[0] == null || locationRaw[1] == null)
        	return null;

    	// A missing city becomes "", never null.
    	if (locationRaw[2] != null)
    	{
    		SearchActivity.searchCity = locationRaw[2];
    	}
    	else SearchActivity.searchCity = "";
        
        lat = Double.parseDouble(locationRaw[0]);
        SearchActivity.searchLat = (float) lat;
        lng = Double.parseDouble(locationRaw[1]);
        SearchActivity.searchLng = (float) lng;
        
   	 	return ((String[])params)[0];     
    }


	/**
	 * lat and lng are set in doInBackground. AsyncTask runs this method afterwards on the UI
	 * thread.
	 */
	@Override
	protected final void onPostExecute(Object result)
    {
   	 if (result == null) {
   		 Toast.makeText(fragment.getSherlockActivity(), "Unable to find location", Toast.LENGTH_SHORT).show();
   		 return;
   	 }
   	 // A Save without a point picked on the map keeps the city looked up here.
   	 fragment.latitude = lat;
   	 fragment.longitude = lng;
   	 fragment.cityName = SearchActivity.searchCity;
   	 Intent i = new Intent(fragment.getSherlockActivity(),MarkOnMapActivity.class);
   	    i.putExtra("user_lat", lat);
		i.putExtra("user_lng", lng);
		this.fragment.startActivityForResult(i, 0);
    }
	
	public GeocodeMapTask(ResultCountFragment countFragmanet)
	{
		super();
		this.fragment = countFragmanet;
	}


}
