/*
 * Geocodes three string parameters in the background and stores entries 2 and 3 of the result as
 * FeedActivity's static currentCity and currentCountry, empty when null; returns the first
 * parameter.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

public final class LocationLookupTask extends AsyncTask<String, Object, String>
{
	final FeedActivity activity;	
	
	public LocationLookupTask(FeedActivity feedActivity)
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
			// The found city also becomes feedCity when that is null or blank, so a non-blank
			// feedCity is left unchanged.
			if (FeedActivity.feedCity == null || FeedActivity.feedCity.trim().length() == 0)
			{
				FeedActivity.feedCity = FeedActivity.currentCity;
			}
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
		
		return exploreParams[0];
	}
}
