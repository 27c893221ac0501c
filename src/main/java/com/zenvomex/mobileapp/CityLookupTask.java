/*
 * Runs a geocode lookup in the background and writes entries 2 and 3 of its result to
 * FeedActivity's static currentCity and currentCountry, using an empty string for null.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class CityLookupTask extends AsyncTask<String, Object, String>
{
	final FeedActivity activity;
	
	public CityLookupTask(FeedActivity feedActivity)
	{
		activity = feedActivity;
	}
	
	@Override
	protected final String doInBackground(String... params)
	{
		String[] exploreParams = params;
		String[] userLocationLookup = AddressLookup.fetchGeocode(exploreParams[0], ""+exploreParams[1],""+ exploreParams[2]);
		if (userLocationLookup[2] != null)
		{
			FeedActivity.currentCity = userLocationLookup[2];
		} else 
		{
			FeedActivity.currentCity = "";
		}
		
		if (userLocationLookup[3] != null)
		{
			FeedActivity.currentCountry = userLocationLookup[3];
		} else
		{
			FeedActivity.currentCountry = "";
		}
		
		// Returns the first parameter unchanged; the lookup result reaches callers through the
		// statics.
		return exploreParams[0];
	}
}
