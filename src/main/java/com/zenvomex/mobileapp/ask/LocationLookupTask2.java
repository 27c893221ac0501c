/*
 * Looks up a place in the background and stores its city, country and country code on the price
 * response screen. doInBackground passes three strings to AddressLookup.fetchDetailedGeocode and
 * copies chosen entries of the returned array into fields. onPostExecute then writes the city,
 * country and country code to the activity, turning each null into an empty string.
 */
package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class LocationLookupTask2 extends AsyncTask 
{
	String locality,region,city,country,countryCode;
	final AskPriceResponseActivity askActivity;
	
	public LocationLookupTask2(AskPriceResponseActivity askActivity)
	{
		super();
		this.askActivity = askActivity;
	}

	@Override
	protected final Object doInBackground(Object... args0)
    {
		// The cast works only when execute is given a String array, which must hold at least three
		// entries.
		String[] args = (String[]) args0;
    	
    	String result[] = AddressLookup.fetchDetailedGeocode(args[0], args[1],args[2]);
    	
    	locality = result[5];
    	region = result[7];
    	city = result[2];
    	country = result[3];
    	countryCode = result[4];
    	
    	// The return value is not used; the results travel in the fields.
    	return "";
    }
    
    @Override
    protected final void onProgressUpdate(Object... args0) 
    {
    	
    }
   
    @Override
    protected final void onPostExecute(Object result) 
    {
    	if(city != null)
    		askActivity.CurrentCity = city;
    	else
    		askActivity.CurrentCity = "";
    	
    	if(country != null)
    		askActivity.CurrentCountry = country;
    	else
    		askActivity.CurrentCountry = "";
    	
    	if(countryCode != null)
    		askActivity.currentCountryCode = countryCode;
    	else
    		askActivity.currentCountryCode = "";
    }
    
    @Override
    protected final void onPreExecute() 
    {		
    	
    }
}
